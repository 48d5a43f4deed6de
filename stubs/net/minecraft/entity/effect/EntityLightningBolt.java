// Stand-in for Minecraft 1.12.2's EntityLightningBolt: only what wizardry_tales calls.
package net.minecraft.entity.effect;

import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

public class EntityLightningBolt extends EntityWeatherEffect {
    private int lightningState = 2, boltLivingTime;
    public long boltVertex;
    private final boolean effectOnly;

    public EntityLightningBolt(World worldIn, double x, double y, double z, boolean effectOnlyIn) {
        super(worldIn);
        this.func_70012_b(x, y, z, 0.0F, 0.0F);
        this.boltVertex = this.field_70146_Z.nextLong();
        this.boltLivingTime = this.field_70146_Z.nextInt(3) + 1;
        this.effectOnly = effectOnlyIn;
        // Tries fire on the bolt's own block only, at any difficulty; the game's bolt also needs
        // normal or hard difficulty and a loaded area, and tries four more random blocks nearby.
        if (!effectOnlyIn && !worldIn.field_72995_K && worldIn.getGameRules().getBoolean("doFireTick")) this.placeFire(new BlockPos(this));
    }

    private void placeFire(BlockPos pos) {
        if (this.field_70170_p.func_175623_d(pos) && Blocks.field_150480_ab.func_176196_c(this.field_70170_p, pos)) {
            this.field_70170_p.func_175656_a(pos, Blocks.field_150480_ab.func_176223_P());
        }
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        --this.lightningState;
        if (this.lightningState < 0) {
            if (this.boltLivingTime == 0) {
                this.func_70106_y();
            } else if (this.lightningState < -this.field_70146_Z.nextInt(10)) {
                --this.boltLivingTime;
                this.lightningState = 1;
                this.boltVertex = this.field_70146_Z.nextLong();
                if (!this.effectOnly && !this.field_70170_p.field_72995_K && this.field_70170_p.getGameRules().getBoolean("doFireTick")) this.placeFire(new BlockPos(this));
            }
        }
        if (this.lightningState >= 0 && !this.field_70170_p.field_72995_K && !this.effectOnly) {
            AxisAlignedBB box = new AxisAlignedBB(this.field_70165_t - 3, this.field_70163_u - 3, this.field_70161_v - 3, this.field_70165_t + 3, this.field_70163_u + 9, this.field_70161_v + 3);
            for (Entity e : this.field_70170_p.getEntitiesWithinAABBExcludingEntity(this, box)) e.onStruckByLightning(this);
        }
    }

    @Override protected void func_70088_a() {}
    @Override protected void func_70037_a(NBTTagCompound compound) {}
    @Override protected void func_70014_b(NBTTagCompound compound) {}
}
