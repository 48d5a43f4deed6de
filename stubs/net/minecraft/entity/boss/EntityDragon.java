// Stand-in for Minecraft 1.12.2's EntityDragon: only what wizardry_tales calls.
package net.minecraft.entity.boss;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.IMob;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

public class EntityDragon extends EntityLiving implements IMob {
    /**
     * No flight phases, multipart hitboxes or attacks here, unlike Minecraft's dragon.
     */
    public EntityDragon(World worldIn) {
        super(worldIn);
        this.func_70606_j(this.func_110138_aP());
        this.func_70105_a(16.0F, 8.0F);
        this.field_70145_X = true;
        this.isImmuneToFire = true;
        this.experienceValue = 500;
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(200.0D);
    }

    @Override public void func_70690_d(PotionEffect effect) {}
    @Override public boolean func_184222_aU() { return false; }
    @Override public boolean func_70067_L() { return false; }
}
