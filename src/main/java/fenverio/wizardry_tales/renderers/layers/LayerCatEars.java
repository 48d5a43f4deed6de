package fenverio.wizardry_tales.renderers.layers;

import fenverio.wizardry_tales.api.Arcanist;
import fenverio.wizardry_tales.api.wizardry.Race;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.RenderLivingBase;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Overlay that draws two flat textured quads as ears, with alpha blending on for the draw.
 */
public class LayerCatEars extends TalesLayerTiledOverlay<EntityLivingBase> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("wizardry_tales", "textures/layers/cat_ears_test.png");

    public LayerCatEars(RenderLivingBase<?> renderer) {
        super(renderer);
    }

    @Override
    public boolean shouldRender(EntityLivingBase entity, float partialTicks) {
        // Draws only when func_82150_aj() is false and the entity is of Race.human; every other
        // race gets nothing.
        return !entity.func_82150_aj() && Race.is(entity, Race.human);
    }

    @Override
    public ResourceLocation getTexture(EntityLivingBase entity, float partialTicks) {
        // One texture for every entity and tick.
        return TEXTURE;
    }

    @Override
    public void func_177141_a(EntityLivingBase entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch, float scale) {

        // Включаем полупрозрачность
        GlStateManager.func_179147_l(); // Включаем смешивание цветов
        // With these factors the result is src × alpha + dst × (1 − alpha), so a texel with alpha
        // 0.25 keeps 75% of the colour behind it.
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);

        // Рендерим кошачьи ушки

        Arcanist.shade(entity);

        // Blending is switched off after this call, whatever its state was before the layer ran.
        renderPlayerEars();
        // Выключаем смешивание цветов
        GlStateManager.func_179084_k();
    }


    public void renderPlayerEars() {
        ResourceLocation skinTexture = TEXTURE;

        // Bind the ears texture
        Minecraft.func_71410_x().func_110434_K().func_110577_a(skinTexture);

        // Push the current matrix
        GL11.glPushMatrix();

        // Translate to position the ears on the head
        GL11.glTranslatef(0.0f, 0.5f, 0.0f); // Moves the ears higher
        // This translate and the one inside renderEars add up, so the ear bottoms sit 1.0 units
        // up, not 0.5. Each push here and in renderEars has a matching pop, so the matrix stack is
        // left as it was found.
        renderEars(skinTexture);
        // Pop the matrix to restore the previous state
        GL11.glPopMatrix();
    }
    // Method to render cat ears
    private void renderEars(ResourceLocation skinTexture) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(skinTexture);

        // Push the current matrix
        GL11.glPushMatrix();
// Translate to position the ears above the head
        GL11.glTranslatef(0.0f, 0.5f, 0.0f); // Moves the ears higher

        // Draw the left ear
        drawEar(-0.5f, 0.0f, 0.0f); // X-coordinates separate the ears

        // Draw the right ear
        drawEar(0.5f, 0.0f, 0.0f); // X-coordinates separate the ears

// Pop the matrix to restore the previous state
        GL11.glPopMatrix();
    }

    /**
     * Draws one quad centred on x at depth z. With x = -0.5 it spans -0.7 to -0.3 across and y to
     * y + 0.3 up, so the two ears leave a 0.6 gap between them.
     */
    private void drawEar(float x, float y, float z) {
        // Size of each ear (width and height)
        float earWidth = 0.2f;   // Half-width of the ear
        float earHeight = 0.3f;  // Height of the ear

        // Define texture coordinates
        float uStart = 0.5f;
        float uEnd = 0.7f;
        float vStart = 0.0f;
        float vEnd = 0.3f;

        // Drawing code for a cat ear with a single vertical texture
        GL11.glBegin(GL11.GL_QUADS);
        // The bottom edge takes v = 0 and the top edge v = 0.3, which samples a 0.2 by 0.3 region
        // of the texture.
        GL11.glTexCoord2f(uStart, vStart);
        GL11.glVertex3f(x - earWidth, y, z); // Bottom-left
        GL11.glTexCoord2f(uEnd, vStart);
        GL11.glVertex3f(x + earWidth, y, z); // Bottom-right
        GL11.glTexCoord2f(uEnd, vEnd);
        GL11.glVertex3f(x + earWidth, y + earHeight, z); // Top-right
        GL11.glTexCoord2f(uStart, vEnd);
        GL11.glVertex3f(x - earWidth, y + earHeight, z); // Top-left
        GL11.glEnd();
    }



}
