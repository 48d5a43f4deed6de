// Stand-in for Minecraft 1.12.2's Explosion: only what wizardry_tales calls.
package net.minecraft.world;

import java.util.*;
import javax.annotation.Nullable;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.SoundEvents;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ExplosionEvent;

/** Breaks the blocks its rays reach (dropping some) and hurts and pushes the entities in its range. */
public class Explosion {
    private final boolean causesFire, damagesTerrain;
    private final Random random = new Random();
    private final World world;
    private final double x, y, z;
    public final Entity exploder;
    private final float size;
    private final List<BlockPos> affectedBlockPositions = new ArrayList<>();
    private final Vec3d position;

    public Explosion(World world, @Nullable Entity exploder, double x, double y, double z, float size, boolean flaming, boolean damagesTerrain) {
        this.world = world; this.exploder = exploder; this.size = size; this.x = x; this.y = y; this.z = z;
        this.causesFire = flaming; this.damagesTerrain = damagesTerrain; this.position = new Vec3d(x, y, z);
    }

    public void doExplosionA() {
        Set<BlockPos> set = new HashSet<>();
        for (int j = 0; j < 16; ++j) for (int k = 0; k < 16; ++k) for (int l = 0; l < 16; ++l) {
            if (j != 0 && j != 15 && k != 0 && k != 15 && l != 0 && l != 15) continue;
            double dx = j / 15.0F * 2.0F - 1.0F, dy = k / 15.0F * 2.0F - 1.0F, dz = l / 15.0F * 2.0F - 1.0F;
            double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            dx /= len; dy /= len; dz /= len;
            float f = size * (0.7F + world.field_73012_v.nextFloat() * 0.6F);
            double px = x, py = y, pz = z;
            for (; f > 0.0F; f -= 0.22500001F) {
                BlockPos pos = new BlockPos(px, py, pz);
                IBlockState s = world.func_180495_p(pos);
                // Always uses the block's own resistance, whereas Minecraft asks the exploder
                // entity for it when there is one.
                if (s.func_185904_a() != Material.AIR) f -= (s.func_177230_c().getExplosionResistance(world, pos, exploder, this) + 0.3F) * 0.3F;
                // There is no exploder check here, whereas Minecraft adds a position only if the
                // exploder, when present, allows the explosion to destroy that block.
                if (f > 0.0F && !world.isOutsideBuildHeight(pos)) set.add(pos);
                px += dx * 0.30000001192092896D; py += dy * 0.30000001192092896D; pz += dz * 0.30000001192092896D;
            }
        }
        affectedBlockPositions.addAll(set);
        float r = size * 2.0F;
        List<Entity> list = world.getEntitiesWithinAABBExcludingEntity(exploder, new AxisAlignedBB(MathHelper.floor(x - r - 1), MathHelper.floor(y - r - 1), MathHelper.floor(z - r - 1), MathHelper.floor(x + r + 1), MathHelper.floor(y + r + 1), MathHelper.floor(z + r + 1)));
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(world, this, list));
        // Entities that are immune to explosions are not skipped, as they are in Minecraft.
        for (Entity e : list) {
            double dist = e.getDistance(x, y, z) / r;
            if (dist > 1.0D) continue;
            double ex = e.field_70165_t - x, ey = e.field_70163_u + e.func_70047_e() - y, ez = e.field_70161_v - z;
            double d = Math.sqrt(ex * ex + ey * ey + ez * ez);
            if (d == 0.0D) continue;
            ex /= d; ey /= d; ez /= d;
            double impact = (1.0D - dist) * world.getBlockDensity(position, e.func_174813_aQ());
            e.func_70097_a(DamageSource.causeExplosionDamage(getExplosivePlacedBy()), (float) (int) ((impact * impact + impact) / 2.0D * 7.0D * r + 1.0D));
            // Knockback is not reduced by blast protection, and players are not recorded for
            // knockback as they are in Minecraft.
            e.field_70159_w += ex * impact; e.field_70181_x += ey * impact; e.field_70179_y += ez * impact;
        }
    }

    /**
     * The argument is ignored and no particles appear, whereas Minecraft spawns explosion
     * particles.
     */
    public void doExplosionB(boolean spawnParticles) {
        world.func_184148_a(null, x, y, z, SoundEvents.field_187539_bB, SoundCategory.BLOCKS, 4.0F, (1.0F + (world.field_73012_v.nextFloat() - world.field_73012_v.nextFloat()) * 0.2F) * 0.7F);
        if (damagesTerrain) for (BlockPos pos : affectedBlockPositions) {
            IBlockState s = world.func_180495_p(pos);
            Block block = s.func_177230_c();
            if (s.func_185904_a() == Material.AIR) continue;
            if (block.canDropFromExplosion(this)) block.dropBlockAsItemWithChance(world, pos, s, 1.0F / size, 0);
            block.onBlockExploded(world, pos, this);
        }
        if (causesFire) for (BlockPos pos : affectedBlockPositions)
            if (world.func_180495_p(pos).func_185904_a() == Material.AIR && world.func_180495_p(pos.func_177977_b()).isFullBlock() && random.nextInt(3) == 0)
                world.func_175656_a(pos, Blocks.field_150480_ab.func_176223_P());
    }

    @Nullable public EntityLivingBase getExplosivePlacedBy() {
        if (exploder == null) return null;
        if (exploder instanceof net.minecraft.entity.item.EntityTNTPrimed) return ((net.minecraft.entity.item.EntityTNTPrimed) exploder).getTntPlacedBy();
        return exploder instanceof EntityLivingBase ? (EntityLivingBase) exploder : null;
    }
    public void clearAffectedBlockPositions() { affectedBlockPositions.clear(); }
    public List<BlockPos> getAffectedBlockPositions() { return affectedBlockPositions; }
    public float getSize() { return size; }
}
