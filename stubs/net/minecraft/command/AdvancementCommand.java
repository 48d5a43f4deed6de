// Stand-in for Minecraft 1.12.2's /advancement: /advancement <grant|revoke|test> <player> only <advancement> [criterion].
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

/**
 * Grant and revoke accept only the "only" mode, which acts on one advancement's criteria; the
 * game's /advancement also has until, from, through and everything.
 */
public class AdvancementCommand extends CommandBase {
    @Override public String func_71517_b() { return "advancement"; }
    @Override public int func_82362_a() { return 2; }
    @Override public String func_71518_a(ICommandSender sender) { return "commands.advancement.usage"; }

    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args) throws CommandException {
        if (args.length < 4 || !"only".equals(args[2])) throw new WrongUsageException("commands.advancement.usage");
        EntityPlayerMP player = func_184888_a(server, sender, args[1]);
        Advancement a = server.func_191949_aK().func_192778_a(new ResourceLocation(args[3]));
        if (a == null) throw new CommandException("commands.advancement.advancementNotFound", args[3]);
        PlayerAdvancements progress = player.func_192039_O();
        String[] criteria = args.length >= 5 ? new String[]{args[4]} : a.getCriteria();
        // The test branch still requires the "only" word and ignores any criterion argument,
        // checking only whether the whole advancement is done; in the game, test takes the
        // advancement right after the player and can test a single criterion.
        if ("test".equals(args[0])) {
            if (!progress.func_192747_a(a).func_192105_a()) throw new CommandException("commands.advancement.test.advancement.notDone", player.func_70005_c_(), a.getId());
            notifyCommandListener(sender, this, "commands.advancement.test.advancement.success", player.func_70005_c_(), a.getId());
            return;
        }
        boolean grant = "grant".equals(args[0]);
        if (!grant && !"revoke".equals(args[0])) throw new WrongUsageException("commands.advancement.usage");
        for (String c : criteria) if (grant) progress.grantCriterion(a, c); else progress.revokeCriterion(a, c);
        notifyCommandListener(sender, this, grant ? "commands.advancement.grant.only.success" : "commands.advancement.revoke.only.success", a.getId(), player.func_70005_c_());
    }

    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos pos) {
        if (args.length == 1) return func_71530_a(args, "grant", "revoke", "test");
        if (args.length == 2) return func_71530_a(args, server.func_71213_z());
        if (args.length == 3) return func_71530_a(args, "only");
        List<ResourceLocation> ids = new ArrayList<>();
        for (Advancement a : server.func_191949_aK().getAdvancements()) ids.add(a.getId());
        return args.length == 4 ? func_175762_a(args, ids) : super.func_184883_a(server, sender, args, pos);
    }

    @Override public boolean isUsernameIndex(String[] args, int index) { return index == 1; }
}
