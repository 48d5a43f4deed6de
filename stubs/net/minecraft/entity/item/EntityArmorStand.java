// Stand-in for Minecraft 1.12.2's EntityArmorStand: only what wizardry_tales calls.
package net.minecraft.entity.item;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;

/**
 * Holds equipment in two hand and four armor slots but, unlike the game's armor stand, has no
 * pose, flag, small or marker state and no override of damage handling or saving.
 */
public class EntityArmorStand extends EntityLivingBase {
    private final NonNullList<ItemStack> handItems = NonNullList.func_191197_a(2, ItemStack.field_190927_a);
    private final NonNullList<ItemStack> armorItems = NonNullList.func_191197_a(4, ItemStack.field_190927_a);

    public EntityArmorStand(World worldIn) {
        super(worldIn);
        this.func_70105_a(0.5F, 1.975F);
    }

    public EntityArmorStand(World worldIn, double x, double y, double z) {
        this(worldIn);
        this.func_70107_b(x, y, z);
    }

    @Override public Iterable<ItemStack> getHeldEquipment() { return this.handItems; }
    @Override public Iterable<ItemStack> getArmorInventoryList() { return this.armorItems; }

    @Override
    public ItemStack func_184582_a(EntityEquipmentSlot slot) {
        return slot.getSlotType() == EntityEquipmentSlot.Type.HAND ? this.handItems.get(slot.func_188454_b()) : this.armorItems.get(slot.func_188454_b());
    }

    @Override
    public void func_184201_a(EntityEquipmentSlot slot, ItemStack stack) {
        if (slot.getSlotType() == EntityEquipmentSlot.Type.HAND) this.handItems.set(slot.func_188454_b(), stack);
        else this.armorItems.set(slot.func_188454_b(), stack);
    }

    @Override public boolean func_70104_M() { return false; }
    @Override public void func_70034_d(float yawHead) { this.field_70126_B = this.field_70177_z = yawHead; this.field_70758_at = this.field_70759_as = yawHead; }
    @Override public void func_181013_g(float offset) { this.field_70760_ar = this.field_70126_B = offset; this.field_70758_at = this.field_70759_as = offset; }
}
