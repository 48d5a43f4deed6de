// Stand-in for Minecraft 1.12.2's LayerArmorBase (with Forge's hooks): draws the worn armour pieces with the slot models; draws nothing.
package net.minecraft.client.renderer.entity.layers;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public abstract class LayerArmorBase<T extends ModelBase> implements LayerRenderer<EntityLivingBase> {
    protected T field_177189_c, field_177186_d;
    private final RenderLivingBase<?> renderer;

    public LayerArmorBase(RenderLivingBase<?> renderer) {
        this.renderer = renderer;
        func_177177_a();
    }

    @Override
    public void func_177141_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        for (EntityEquipmentSlot slot : new EntityEquipmentSlot[]{EntityEquipmentSlot.CHEST, EntityEquipmentSlot.LEGS, EntityEquipmentSlot.FEET, EntityEquipmentSlot.HEAD}) {
            ItemStack stack = entity.func_184582_a(slot);
            // Minecraft also skips stacks that are not ItemArmor or are made for another slot;
            // this stub goes on for any non-empty stack.
            if (stack.func_190926_b()) continue;
            T model = getArmorModelHook(entity, stack, slot, func_188360_a(slot));
            model.func_178686_a(renderer.func_177087_b());
            model.func_78086_a(entity, limbSwing, limbSwingAmount, partialTicks);
            func_188359_a(model, slot);
            renderer.func_110776_a(getArmorResource(entity, stack, slot, null));
            model.func_78088_a(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);
        }
    }

    @Override
    public boolean func_177142_b() { return false; }

    public T func_188360_a(EntityEquipmentSlot slot) { return slot == EntityEquipmentSlot.LEGS ? field_177189_c : field_177186_d; }

    protected abstract void func_177177_a();

    protected abstract void func_188359_a(T model, EntityEquipmentSlot slot);

    protected T getArmorModelHook(EntityLivingBase entity, ItemStack stack, EntityEquipmentSlot slot, T model) { return model; }

    public ResourceLocation getArmorResource(Entity entity, ItemStack stack, EntityEquipmentSlot slot, String type) {
        ResourceLocation item = stack.func_77973_b().getRegistryName();
        String name = item == null ? "armor" : item.func_110623_a();
        // Built from the item's registry name here; Forge uses the armour material's name and lets
        // the item override the path.
        return new ResourceLocation(item == null ? "minecraft" : item.func_110624_b(),
                "textures/models/armor/" + name + "_layer_" + (slot == EntityEquipmentSlot.LEGS ? 2 : 1) + (type == null ? "" : "_" + type) + ".png");
    }
}
