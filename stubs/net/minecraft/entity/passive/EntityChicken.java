// Stand-in for Minecraft 1.12.2's EntityChicken: only what wizardry_tales calls.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.world.World;

public class EntityChicken extends EntityAnimal {
    public float field_70886_e, field_70889_i = 1.0F;

    public EntityChicken(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.4F, 0.7F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(4.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        this.field_70889_i = (float) (this.field_70889_i + (this.field_70122_E ? -1 : 4) * 0.3D);
        this.field_70889_i = Math.max(0.0F, Math.min(this.field_70889_i, 1.0F));
        if (!this.field_70122_E && this.field_70181_x < 0.0D) this.field_70181_x *= 0.6D;
        // Unlike the game's chicken, this one lays no eggs on a timer.
        this.field_70886_e += this.field_70889_i * 2.0F;
    }

    @Override public void func_180430_e(float distance, float damageMultiplier) {}

    @Override
    public EntityChicken func_90011_a(EntityAgeable ageable) { return new EntityChicken(this.field_70170_p); }
}
