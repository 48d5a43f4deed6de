package fenverio.wizardry_tales.renderers;

import fenverio.wizardry_tales.entity.mount.EntityWitchBroom;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * A simple renderer that displays the broom's item in place of an entity model.
 */
@SideOnly(Side.CLIENT)
public class RenderWitchBroomSimple extends Render<EntityWitchBroom> {

    public RenderWitchBroomSimple(RenderManager renderManager) {
        super(renderManager);
        this.field_76989_e = 0.5F; // A little shadow
    }

    @Nullable
    @Override
    protected ResourceLocation func_110775_a(EntityWitchBroom entity) {
        return null; // No texture needed
    }

    @Override
    public void func_76986_a(EntityWitchBroom entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // The matrix is popped before the super call, so the base render runs without this
        // translation, rotation and scale.
        GlStateManager.func_179094_E();
        // The item is lifted a quarter block above the entity's position.
        GlStateManager.func_179109_b((float)x, (float)y + 0.25F, (float)z);

        // Rotate the broom to match the entity's yaw
        GlStateManager.func_179114_b(entityYaw, 0.0F, 1.0F, 0.0F);

        // Flight pitch based on the broom
        GlStateManager.func_179114_b(-entity.field_70125_A * 0.5F, 1.0F, 0.0F, 0.0F);

        // Scale it up a bit
        float scale = 2.5F;
        GlStateManager.func_179152_a(scale, scale, scale);

        // Turn the item a quarter turn around the vertical axis
        GlStateManager.func_179114_b(90.0F, 0.0F, 1.0F, 0.0F);

        // Render the item
        ItemStack itemStack = new ItemStack(getItemForTier(entity.getBroomTier()));
        // The item is drawn through the item renderer with ground transforms, so no entity model
        // or texture is bound here.
        Minecraft.func_71410_x().func_175599_af().func_181564_a(itemStack, ItemCameraTransforms.TransformType.GROUND);

        GlStateManager.func_179121_F();

        super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
    }

    /**
     * The registry name is built from the tier's itemName. When nothing is registered under that
     * name, the wooden broom is used instead.
     */
    private Item getItemForTier(EntityWitchBroom.BroomTier tier) {
        String itemName = "wizardry_tales:" + tier.itemName;
        Item item = Item.func_111206_d(itemName);
        if (item == null) {
            item = Item.func_111206_d("wizardry_tales:wooden_witch_broom");
        }
        return item;
    }
}
