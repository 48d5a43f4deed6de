package fenverio.wizardry_tales.api;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

/**
 * GL helpers of the mod's renderers and the circle textures.
 */
public class Arcanist {
    private static final String[] CIRCLES = {"magic", "fire", "ice", "lightning", "necromancy", "earth", "sorcery", "healing", "construct"};

    /** The texture of a circle style; null or unknown names get the plain magic circle. */
    public static ResourceLocation getCircle(String name) {
        String circle = "magic";
        if (name != null) for (String known : CIRCLES) if (known.equals(name.toLowerCase())) circle = known;
        return new ResourceLocation("wizardry_tales", "textures/circles/" + circle + ".png");
    }

    public static void push() {
        GlStateManager.func_179094_E();
    }

    public static void pop() {
        GlStateManager.func_179121_F();
    }

    public static void startCircleSettings() {
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(770, 771);
        GlStateManager.func_179140_f();
        GlStateManager.func_179132_a(false);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240f, 240f);
    }

    public static void endCircleSettings() {
        GlStateManager.func_179132_a(true);
        GlStateManager.func_179145_e();
        GlStateManager.func_179084_k();
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
    }

    /** White overlay colour, translucent while the entity is invisible. */
    public static void shade(EntityLivingBase entity) {
        GlStateManager.func_179131_c(1f, 1f, 1f, entity.func_82150_aj() ? 0.15f : 1f);
    }

    public static void alpha(float alpha) {
        GlStateManager.func_179131_c(1f, 1f, 1f, alpha);
    }
}
