// Stand-in for Minecraft 1.12.2's EntityWither: only what wizardry_tales calls.
package net.minecraft.entity.boss;

import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.block.state.IBlockState;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDestroyBlockEvent;
import net.minecraft.world.World;

public class EntityWither extends EntityMob {
    public EntityWither(World worldIn) {
        super(worldIn);
        this.func_70606_j(this.func_110138_aP());
        this.func_70105_a(0.9F, 3.5F);
        this.isImmuneToFire = true;
        this.experienceValue = 50;
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(300.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.6D);
        this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(40.0D);
        this.func_110148_a(SharedMonsterAttributes.field_188791_g).func_111128_a(4.0D);
    }

    private int blockBreakCounter;

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Minecraft also ignores most damage during the spawn phase, drowning damage, and arrows
        // once armoured below half health; this stub keeps none of that.
        if (this.func_180431_b(source)) return false;
        if (this.blockBreakCounter <= 0) this.blockBreakCounter = 20;
        return super.func_70097_a(source, amount);
    }

    /** After being hurt, the Wither breaks the blocks around it (each through LivingDestroyBlockEvent), as vanilla does. */
    @Override
    protected void updateAITasks() {
        // No head turrets, skull attacks or healing here, unlike Minecraft's Wither.
        super.updateAITasks();
        if (this.blockBreakCounter <= 0 || --this.blockBreakCounter > 0 || !this.field_70170_p.getGameRules().getBoolean("mobGriefing")) return;
        int x0 = (int) Math.floor(this.field_70165_t), y0 = (int) Math.floor(this.field_70163_u), z0 = (int) Math.floor(this.field_70161_v);
        for (int dx = -1; dx <= 1; ++dx) for (int dz = -1; dz <= 1; ++dz) for (int dy = 0; dy <= 3; ++dy) {
            BlockPos pos = new BlockPos(x0 + dx, y0 + dy, z0 + dz);
            IBlockState state = this.field_70170_p.func_180495_p(pos);
            if (state.func_177230_c().isAir(state, this.field_70170_p, pos) || state.getBlockHardness(this.field_70170_p, pos) < 0.0F) continue;
            if (!MinecraftForge.EVENT_BUS.post(new LivingDestroyBlockEvent(this, pos, state))) this.field_70170_p.destroyBlock(pos, true);
        }
    }

    @Override public void func_70690_d(PotionEffect effect) {}
    @Override public boolean func_184222_aU() { return false; }
    @Override public void func_180430_e(float distance, float damageMultiplier) {}
    @Override public EnumCreatureAttribute getCreatureAttribute() { return EnumCreatureAttribute.UNDEAD; }
}
