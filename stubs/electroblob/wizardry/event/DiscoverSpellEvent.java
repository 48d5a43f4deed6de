// Stand-in for Electroblob's Wizardry DiscoverSpellEvent: posted (cancellable) when a player discovers a spell.
package electroblob.wizardry.event;

import electroblob.wizardry.spell.Spell;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.common.eventhandler.Cancelable;

@Cancelable
public class DiscoverSpellEvent extends PlayerEvent {
    public enum Source { SCROLL, IDENTIFICATION_SCROLL, CASTING, PURCHASE, COMMAND, OTHER }

    private final Spell spell;
    private final Source source;

    public DiscoverSpellEvent(EntityPlayer player, Spell spell, Source source) {
        super(player);
        this.spell = spell;
        this.source = source;
    }

    public Spell getSpell() { return spell; }
    public Source getSource() { return source; }
}
