// Stand-in for Minecraft 1.12.2's EntitySmallFireball: only what wizardry_tales calls.
package net.minecraft.entity.projectile;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.world.World;

public class EntitySmallFireball extends EntityFireball {
    public EntitySmallFireball(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.3125F, 0.3125F);
    }

    public EntitySmallFireball(World worldIn, EntityLivingBase shooter, double accelX, double accelY, double accelZ) {
        super(worldIn, shooter, accelX, accelY, accelZ);
        this.func_70105_a(0.3125F, 0.3125F);
    }

    @Override
    protected void onImpact(RayTraceResult result) {
        if (this.field_70170_p.field_72995_K) return;
        if (result.field_72308_g != null) {
            if (!result.field_72308_g.isImmuneToFire()) {
                boolean hit = result.field_72308_g.func_70097_a(DamageSource.causeFireballDamage(this, this.shootingEntity), 5.0F);
                // Unlike Minecraft, this stub applies no enchantment effects of the shooter after
                // a successful hit.
                if (hit) result.field_72308_g.func_70015_d(5);
            }
        } else if (result.func_178782_a() != null) {
            // Unlike Minecraft, fire is placed without checking the mobGriefing rule, which
            // Minecraft consults when a mob shot the fireball.
            BlockPos pos = result.func_178782_a().func_177972_a(result.field_178784_b);
            if (this.field_70170_p.func_175623_d(pos)) this.field_70170_p.func_175656_a(pos, Blocks.field_150480_ab.func_176223_P());
        }
        this.func_70106_y();
    }

    @Override public boolean func_70067_L() { return false; }
}
