/*
 * A non-continuous pointing spell that fires a projectile. The projectile's class is chosen by a
 * factory given at construction, so one class serves several spells. On each cast the validation
 * checks run first. Only the server creates, aims and spawns the projectile, and both sides play
 * the sound when the cast goes ahead. Every step runs inside SpellErrorHandler.safeExecute.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.entity.projectile.EntityMagicMissile;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.SpellModifiers;

import java.util.function.Function;

import net.minecraft.entity.player.EntityPlayer;
import electroblob.wizardry.item.SpellActions;
import net.minecraft.item.Item;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

/**
 * Fires one water arrow along the caster's look; its damage is the spell's "damage" times potency.
 */
public class WaterArrow extends Spell {
    private final Function<World, ? extends EntityMagicMissile> arrowFactory;

    public WaterArrow(String name, Function<World, ? extends EntityMagicMissile> arrowFactory) {
        // The false flag makes this a single-shot spell rather than a continuous one.
        super("wizardry_tales", name, SpellActions.POINT, false);
        this.arrowFactory = arrowFactory;
        // Declares a "damage" property for the spell; this class does not read it.
        addProperties("damage");
        // Volume 1.0, pitch 1.2, pitch variation 0.1.
        soundValues(1.0F, 1.2F, 0.1F);
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        return SpellErrorHandler.safeExecute("WaterArrow", () -> {
            // A failed validation ends the cast with false before any projectile is made.
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers) || !SpellErrorHandler.validatePlayer(caster, this)) return false;
            if (!world.field_72995_K) {
                EntityMagicMissile arrow = arrowFactory.apply(world);
                // Launches along the caster's look at speed 2.0.
                arrow.aim(caster, 2.0F);
                // Uses the potency modifier, or 1.0 if it cannot be read, e.g. potency 1.5 deals
                // 1.5× damage.
                arrow.damageMultiplier = SpellErrorHandler.safeGetSpellModifier(modifiers, SpellModifiers.POTENCY, 1.0F);
                // If the world refuses the entity, the cast returns false and no sound plays.
                if (!world.func_72838_d(arrow)) return false;
            }
            // Reached on the client without spawning anything, so the caster hears the cast on
            // both sides.
            playSound(world, caster, ticksInUse, -1, modifiers);
            return true;
        });
    }

    @Override
    public boolean applicableForItem(Item item) {
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
