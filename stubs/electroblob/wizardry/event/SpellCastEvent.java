// Stand-in for Electroblob's Wizardry SpellCastEvent: posted on the Forge bus before (cancellable) and after a spell is cast.
package electroblob.wizardry.event;

import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.SpellModifiers;
import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

public abstract class SpellCastEvent extends Event {
    public enum Source { WAND, SCROLL, STAFF, COMMAND, NPC, DISPENSER, OTHER }

    private final Source source;
    private final Spell spell;
    private final EntityLivingBase caster;
    private final SpellModifiers modifiers;

    public SpellCastEvent(Source source, Spell spell, EntityLivingBase caster, SpellModifiers modifiers) {
        this.source = source; this.spell = spell; this.caster = caster; this.modifiers = modifiers;
    }

    public Source getSource() { return source; }
    public Spell getSpell() { return spell; }
    public EntityLivingBase getCaster() { return caster; }
    public SpellModifiers getModifiers() { return modifiers; }

    @Cancelable
    public static class Pre extends SpellCastEvent {
        public Pre(Source source, Spell spell, EntityLivingBase caster, SpellModifiers modifiers) { super(source, spell, caster, modifiers); }
    }

    /**
     * This stub has only Pre and Post, whereas Wizardry also posts a SpellCastEvent.Tick on each
     * tick that a continuous spell is cast.
     */
    public static class Post extends SpellCastEvent {
        public Post(Source source, Spell spell, EntityLivingBase caster, SpellModifiers modifiers) { super(source, spell, caster, modifiers); }
    }
}
