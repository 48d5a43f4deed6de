/*
 * Draws a vine texture over dryads by reusing the armor-layer machinery on biped models.
 * func_177141_a checks isReady, then calls renderArmorLayer once each for CHEST, LEGS and FEET, in
 * that order. Each call takes the slot's model, copies state from the renderer's main model, lets
 * func_188359_a choose which parts show, binds dryad_vines.png and draws. The renderer field, set
 * once in the constructor, supplies both the main model and the texture binding.
 */
package fenverio.wizardry_tales.renderers.layers;

import fenverio.wizardry_tales.api.Arcanist;
import fenverio.wizardry_tales.api.wizardry.Race;

import javax.annotation.Nonnull;

import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.client.renderer.entity.layers.LayerArmorBase;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Renders dryad vines as an armor-like layer on dryads.
 */
@SideOnly(Side.CLIENT)
public class LayerDryadVines extends LayerArmorBase<ModelBiped> {
    /**
     * Kept because renderArmorLayer takes the main model from func_177087_b on it and binds
     * textures through its func_110776_a.
     */
    private final RenderLivingBase<?> renderer;

    public LayerDryadVines(RenderLivingBase<?> rendererIn) {
        super(rendererIn);
        this.renderer = rendererIn;
    }

    @Override
    protected void func_177177_a() {
        // Two models with different size arguments, 0.5F and 1.0F; renderArmorLayer gets one of
        // them for each slot through func_188360_a.
        this.field_177189_c = new ModelBiped(0.5F);
        this.field_177186_d = new ModelBiped(1.0F);
    }

    @Override
    protected void func_188359_a(@Nonnull ModelBiped model, EntityEquipmentSlot slotIn) {
        // setModelVisible runs first so every slot starts from the same state, and the cases below
        // then set only the listed parts. LEGS and FEET show both legs.
        this.setModelVisible(model);
        switch (slotIn) {
            case HEAD:
                model.field_78116_c.field_78806_j = true;
                model.field_178720_f.field_78806_j = true;
                break;
            case CHEST:
                model.field_78115_e.field_78806_j = true;
                model.field_178723_h.field_78806_j = true;
                model.field_178724_i.field_78806_j = true;
                break;
            // Example: for LEGS the flags of field_78115_e, field_178721_j and field_178722_k are
            // set to true, so that part and both leg parts draw; field_78115_e is also turned on
            // for CHEST.
            case LEGS:
                model.field_78115_e.field_78806_j = true;
                model.field_178721_j.field_78806_j = true;
                model.field_178722_k.field_78806_j = true;
                break;
            case FEET:
                model.field_178721_j.field_78806_j = true;
                model.field_178722_k.field_78806_j = true;
                break;
            default:
                break;
        }
    }

    /**
     * True only for entities that Race.is matches to Race.dryad; for any other race func_177141_a
     * draws nothing.
     */
    public boolean isReady(EntityLivingBase living) {
        return Race.is(living, Race.dryad);
    }

    @Override
    public void func_177141_a(@Nonnull EntityLivingBase living, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
        // HEAD is never passed here, so the HEAD case of func_188359_a is not reached through this
        // method.
        if (isReady(living)) {
            // Render the chest, legs and feet layers
            this.renderArmorLayer(living, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale, EntityEquipmentSlot.CHEST);
            this.renderArmorLayer(living, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale, EntityEquipmentSlot.LEGS);
            this.renderArmorLayer(living, limbSwing, limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch, scale, EntityEquipmentSlot.FEET);} }

    protected void setModelVisible(ModelBiped model) {
        model.func_178719_a(false);
    }

    @Override
    @Nonnull
    protected ModelBiped getArmorModelHook(@Nonnull EntityLivingBase entity, ItemStack itemStack, EntityEquipmentSlot slot, ModelBiped model) {
        // Returns the given model unchanged for any entity, stack or slot.
        return model;
    }

    @Nonnull
    public ResourceLocation getArmorResource(@Nonnull Entity entity, @Nonnull ItemStack stack, @Nonnull EntityEquipmentSlot slot, @Nonnull String type) {

        // The arguments are ignored; every call yields the same path that renderArmorLayer binds
        // on its own.
        String texturePath = "textures/layers/dryad_vines.png";


        return new ResourceLocation("wizardry_tales", texturePath);
    }



    private void renderArmorLayer(EntityLivingBase entityLivingBaseIn, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale, EntityEquipmentSlot slotIn) {
        ModelBiped armorModel = this.func_188360_a(slotIn);
        armorModel.func_178686_a(this.renderer.func_177087_b());
        armorModel.func_78086_a(entityLivingBaseIn, limbSwing, limbSwingAmount, partialTicks);
        // Runs after the func_178686_a copy and the func_78086_a call and before func_78088_a, so
        // the part flags it sets are the ones in force when the model is drawn.
        this.func_188359_a(armorModel, slotIn);
        String texturePath = "textures/layers/dryad_vines.png";
        this.renderer.func_110776_a(new ResourceLocation("wizardry_tales", texturePath));
        // Set before each draw, so all three slots draw with the same alpha value of 1f.
        Arcanist.alpha(1f);
        armorModel.func_78088_a(entityLivingBaseIn, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch, scale);}

        @Override
        public boolean func_177142_b () {
            return true;
        }
    }
