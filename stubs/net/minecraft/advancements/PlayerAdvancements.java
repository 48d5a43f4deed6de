// Stand-in for Minecraft 1.12.2's PlayerAdvancements: one player's progress, kept for the session.
package net.minecraft.advancements;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.TextComponentTranslation;

public class PlayerAdvancements {
    private final MinecraftServer server;
    private EntityPlayerMP player;
    private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

    public PlayerAdvancements(MinecraftServer server, EntityPlayerMP player) { this.server = server; this.player = player; }

    public void setPlayer(EntityPlayerMP player) { this.player = player; }
    public AdvancementProgress func_192747_a(Advancement a) { return progress.computeIfAbsent(a, AdvancementProgress::new); }

    public boolean grantCriterion(Advancement a, String criterion) {
        AdvancementProgress p = func_192747_a(a);
        boolean wasDone = p.func_192105_a();
        boolean changed = p.grantCriterion(criterion);
        // Announces whenever a title is set; vanilla checks the display's announce flag and the
        // announceAdvancements game rule, and also gives rewards.
        if (changed && !wasDone && p.func_192105_a() && a.getTitle() != null && player != null)
            server.func_184103_al().sendMessage(new TextComponentTranslation("chat.type.advancement.challenge", player.func_145748_c_(), "[" + a.getTitle() + "]"));
        return changed;
    }

    public boolean revokeCriterion(Advancement a, String criterion) { return func_192747_a(a).revokeCriterion(criterion); }
}
