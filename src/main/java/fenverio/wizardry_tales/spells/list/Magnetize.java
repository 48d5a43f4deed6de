/*
 * Gathers dropped item entities near the caster onto one point just above the caster's position.
 * The cast checks the caster, works out a radius and collects item entities from a box around the
 * caster, keeping those within that radius. For each kept item the client side only draws a trail
 * of sparkles toward the focal point, while the server moves the item there and stops it. When no
 * item qualifies the cast returns false and plays no sound.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.List;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.SoundEvents;
import net.minecraft.item.Item;
import net.minecraft.util.EnumHand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class Magnetize extends Spell {

    public Magnetize() {
        super("wizardry_tales", "magnetize", SpellActions.SUMMON, false);
        addProperties("effect_radius");
        soundValues(1.0f, 1.3f, 0.2f);
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) {
            return false;
        }
        
        if (!SpellErrorHandler.validatePlayer(caster, this)) {
            return false;
        }

        // Default to a generous but safe range
        final double BASE_RANGE = 10.0;
        // The effect_radius property, 10 by default, is multiplied by the potency modifier:
        // potency 1.5 gives 15 blocks, while potency 3 gives 30, which the clamp below cuts to 25.
        double range = SpellErrorHandler.safeGetSpellProperty(this, "effect_radius", (float)BASE_RANGE) 
                         * SpellErrorHandler.safeGetSpellModifier(modifiers, "potency", 1.0f);
        // Clamp range to 1..25 blocks
        range = Math.max(1.0, Math.min(range, 25.0));

        AxisAlignedBB searchBox = caster.func_174813_aQ().func_186662_g(range);
        List<EntityItem> items = world.func_72872_a(EntityItem.class, searchBox);

        int affected = 0;
        // Pull toward a fixed focal point slightly above the caster's feet
        Vec3d focalPoint = new Vec3d(caster.field_70165_t, caster.field_70163_u + 0.35, caster.field_70161_v);

        for (EntityItem item : items) {
            // Entries that fail these checks are skipped before counting, so they never use up any
            // of the 100-item cap.
            if (item == null || item.field_70128_L || item.func_92059_d().func_190926_b()) continue;
            // Distance check squared
            Vec3d pos = item.func_174791_d();
            // Squared distances are compared, so no square root is taken; with a range of 10 an
            // item is kept while its squared distance is at most 100.
            if (pos.func_72436_e(caster.func_174791_d()) > range * range) continue;

            if (world.field_72995_K) {
                // Draw small sparks along the pull path
                Vec3d to = focalPoint.func_178788_d(pos);
                // With six steps t runs 1/6, 2/6 and on up to 1, so the first sparkle sits a sixth
                // of the way from the item and the last lands exactly on the focal point.
                int steps = 6;
                for (int i = 0; i < steps; i++) {
                    double t = (i + 1) / (double) steps;
                    Vec3d pt = pos.func_178787_e(to.func_186678_a(t));
                    ParticleBuilder.create(ParticleBuilder.Type.SPARKLE)
                        .pos(pt.field_72450_a, pt.field_72448_b, pt.field_72449_c)
                        .vel(0, 0.03, 0)
                        .clr(0.7f, 0.8f, 1.0f)
                        .time(12)
                        .spawn(world);
                }
            } else {
                // Move items closer by setting position directly and nullifying motion
                item.func_70107_b(focalPoint.field_72450_a, focalPoint.field_72448_b, focalPoint.field_72449_c);
                item.field_70159_w = 0;
                item.field_70181_x = 0;
                item.field_70179_y = 0;
                // Clear the pickup delay
                item.func_174868_q();
            }
            affected++;
            // Both sides count items, so at most 100 are pulled or traced per cast, and items
            // later in the query list stay where they are.
            if (affected >= 100) break; // hard cap
        }

        // Returning false here also skips both sounds below.
        if (affected == 0) return false;

        if (!world.field_72995_K) {
            world.func_184148_a(null, caster.field_70165_t, caster.field_70163_u, caster.field_70161_v,
                    SoundEvents.field_187604_bf,
                    SoundCategory.PLAYERS, 0.8f, 1.2f);
        }

        playSound(world, caster, ticksInUse, -1, modifiers);
        return true;
    }

    @Override
    public boolean applicableForItem(Item item) {
        return SpellItemCompatibility.isItemApplicable(item);
    }
}
