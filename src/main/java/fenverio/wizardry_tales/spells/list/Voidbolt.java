/*
 * Fires an EntityVoidbolt from the caster: it builds the entity, links it to the caster, derives a
 * damage multiplier from the damage property and potency, places and launches it from just below
 * eye level, adds it to the world on the server, and plays the cast sound. Each failure is logged,
 * and the cast then returns false, except for a sound failure.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.entity.EntityVoidbolt;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.spell.SpellProjectile;
import electroblob.wizardry.util.SpellModifiers;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public class Voidbolt extends SpellProjectile<EntityVoidbolt> {

    public Voidbolt() {
        // The factory passed here is not used by cast, which builds the entity itself.
        super("wizardry_tales", "voidbolt", EntityVoidbolt::new);
        soundValues(1.0F, 0.8F, 0.1F);
        addProperties("damage");
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        return SpellErrorHandler.safeExecute("Voidbolt", () -> {
            // Validate spell casting conditions
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
                return false;
            }

            if (!SpellErrorHandler.validatePlayer(caster, this)) {
                return false;
            }

            try {
                EntityVoidbolt voidbolt = new EntityVoidbolt(world);

                if (voidbolt == null) {
                    SpellErrorHandler.logError("cast", "Failed to create voidbolt entity", this);
                    return false;
                }

                voidbolt.setCaster(caster);

                // Apply potency modifier to damage multiplier with clamping
                float damage = SpellErrorHandler.safeGetSpellProperty(this, "damage", 6.0F) * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0F);
                // Example: damage 6 with potency 1.5 gives 9; a result of 60 is cut to 50; potency
                // 0.1 gives 0.6, which is raised to 1.
                damage = Math.max(1.0F, Math.min(damage, 50.0F)); // Clamp between 1-50 damage
                // With the clamp above, the multiplier ranges from 1/6 (about 0.17) to 50/6 (about
                // 8.33); damage 9 gives 1.5.
                voidbolt.setDamageMultiplier(damage / 6.0F); // Base damage is 6.0, so this gives us the multiplier

                // Start the projectile just below eye level, then launch it along the caster's look direction
                voidbolt.func_70107_b(caster.field_70165_t, caster.field_70163_u + caster.func_70047_e() - 0.1, caster.field_70161_v);
                voidbolt.func_184538_a(caster, caster.field_70125_A, caster.field_70177_z, 0.0F, 2.0F, 0.0F);

                // Spawn the projectile in the world
                if (!world.field_72995_K) {
                    // Only the server adds the entity; on the client the cast still returns true,
                    // so the sound plays on both sides.
                    boolean spawned = world.func_72838_d(voidbolt);
                    if (!spawned) {
                        SpellErrorHandler.logWarning("cast", "Failed to spawn voidbolt entity", this);
                        return false;
                    }
                }

                // Play sound safely
                try {
                    playSound(world, caster, ticksInUse, -1, modifiers);
                } catch (Exception e) {
                    SpellErrorHandler.logWarning("cast", "Failed to play spell sound: " + e.getMessage(), this);
                }

                return true;

            } catch (Exception e) {
                SpellErrorHandler.logError("cast", "Error creating voidbolt projectile: " + e.getMessage(), this, e);
                return false;
            }
        });
    }

    @Override
    public boolean applicableForItem(Item item) {
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
