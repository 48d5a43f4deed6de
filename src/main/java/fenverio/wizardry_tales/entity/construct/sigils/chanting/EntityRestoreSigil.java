/*
 * A circle that, once configured, keeps itself behind its caster and removes itself when the
 * caster is null, has field_70128_L set or is in another world. These checks and the repositioning
 * run only where field_72995_K is false.
 */
package fenverio.wizardry_tales.entity.construct.sigils.chanting;

import fenverio.wizardry_tales.entity.construct.EntityMagicCircle;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class EntityRestoreSigil extends EntityMagicCircle {

    public EntityRestoreSigil(World world) {
        super(world);
    }

    public void configure(EntityLivingBase caster, String location, int durationTicks) {
        setCaster(caster);
        setLocation(location);
        // Durations below 1 become 1.
        setLifetime(Math.max(1, durationTicks));
        setSizeMultiplier(2.8F);
        // Places the circle right away instead of waiting for the first update.
        followCaster(caster);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70128_L || field_70170_p.field_72995_K) return;

        EntityLivingBase caster = getCaster();
        if (caster == null || caster.field_70128_L || caster.field_70170_p != field_70170_p) {
            func_70106_y();
            return;
        }

        followCaster(caster);
    }

    private void followCaster(EntityLivingBase caster) {
        Vec3d look = caster.func_70040_Z();
        double backOffset = 1.4;
        // Set 1.4 blocks against the look vector at 55% of the caster's field_70131_O; looking
        // level along +z, the circle sits 1.4 blocks toward -z at the caster's y plus 0.55 times
        // field_70131_O.
        double centerY = caster.field_70163_u + caster.field_70131_O * 0.55 - look.field_72448_b * backOffset;
        func_70107_b(
                caster.field_70165_t - look.field_72450_a * backOffset,
                centerY,
                caster.field_70161_v - look.field_72449_c * backOffset
        );
        // Takes the caster's field_70177_z, with 0 as the second argument.
        func_70101_b(caster.field_70177_z, 0.0F);
    }

    @Override
    public boolean func_90999_ad() {
        return false;
    }
}
