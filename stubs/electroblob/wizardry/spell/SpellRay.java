// Stand-in for Electroblob's Wizardry SpellRay: traces from the caster's eyes along the look and hands the hit to the subclass.
package electroblob.wizardry.spell;

import electroblob.wizardry.util.SpellModifiers;
import javax.annotation.Nullable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public abstract class SpellRay extends Spell {

    public SpellRay(String modID, String name, EnumAction action, boolean isContinuous) {
        super(modID, name, action, isContinuous);
        addProperties("range");
    }

    @Override
    public boolean cast(World world, EntityPlayer caster, EnumHand hand, int ticksInUse, SpellModifiers modifiers) {
        if (!shootSpell(world, caster.func_174824_e(1), caster.func_70040_Z(), caster, ticksInUse, modifiers)) return false;
        playSound(world, caster, ticksInUse, -1, modifiers);
        return true;
    }

    protected boolean shootSpell(World world, Vec3d origin, Vec3d direction, @Nullable EntityLivingBase caster, int ticksInUse, SpellModifiers modifiers) {
        double range = getProperty("range").doubleValue() * modifiers.get("range");
        Vec3d end = origin.func_178787_e(direction.func_186678_a(range));
        RayTraceResult hit = trace(world, origin, end, caster);
        boolean result;
        if (hit != null && hit.field_72313_a == RayTraceResult.Type.ENTITY) {
            result = onEntityHit(world, hit.field_72308_g, hit.field_72307_f, caster, origin, ticksInUse, modifiers);
            range = origin.distanceTo(hit.field_72307_f);
        } else if (hit != null && hit.field_72313_a == RayTraceResult.Type.BLOCK) {
            result = onBlockHit(world, hit.func_178782_a(), hit.field_178784_b, hit.field_72307_f, caster, origin, ticksInUse, modifiers);
            range = origin.distanceTo(hit.field_72307_f);
        } else {
            result = onMiss(world, caster, origin, direction, ticksInUse, modifiers);
        }
        if (world.field_72995_K) for (double d = 0.5; d < range; d += 0.5) {
            Vec3d p = origin.func_178787_e(direction.func_186678_a(d));
            spawnParticle(world, p.field_72450_a, p.field_72448_b, p.field_72449_c, direction.field_72450_a, direction.field_72448_b, direction.field_72449_c);
        }
        return result;
    }

    /** The nearest block or collidable entity (not the caster) on the segment, or null. */
    private static RayTraceResult trace(World world, Vec3d from, Vec3d to, Entity caster) {
        RayTraceResult block = world.func_72901_a(from, to, false);
        if (block != null && block.field_72313_a == RayTraceResult.Type.BLOCK) to = block.field_72307_f; else block = null;
        RayTraceResult best = block;
        double bestDist = block == null ? Double.MAX_VALUE : from.distanceTo(to);
        for (Entity e : world.func_72872_a(Entity.class, new AxisAlignedBB(from, to).func_186662_g(1))) {
            if (e == caster || !e.func_70067_L()) continue;
            AxisAlignedBB box = e.func_174813_aQ().func_186662_g(0.3);
            RayTraceResult h = box.func_72318_a(from) ? new RayTraceResult(e, from) : box.calculateIntercept(from, to);
            if (h == null) continue;
            double d = from.distanceTo(h.field_72307_f);
            if (d < bestDist) { bestDist = d; best = new RayTraceResult(e, h.field_72307_f); }
        }
        return best;
    }

    protected abstract boolean onEntityHit(World world, Entity target, Vec3d hit, @Nullable EntityLivingBase caster, Vec3d origin, int ticksInUse, SpellModifiers modifiers);

    protected abstract boolean onBlockHit(World world, BlockPos pos, EnumFacing side, Vec3d hit, @Nullable EntityLivingBase caster, Vec3d origin, int ticksInUse, SpellModifiers modifiers);

    protected abstract boolean onMiss(World world, @Nullable EntityLivingBase caster, Vec3d origin, Vec3d direction, int ticksInUse, SpellModifiers modifiers);

    protected void spawnParticle(World world, double x, double y, double z, double vx, double vy, double vz) {}
}
