/*
 * Draws the flying carpet entity as an animated rug. The renderer wraps GlStateManager calls
 * around one shared model, using the entity's coordinates raised by 0.3, its yaw, a fraction of
 * field_70125_A and a 0.96 factor, and passes field_70173_aa plus partialTicks to the model as its
 * clock. The nested model builds a three-by-three grid of flat segments, four fringe strips and
 * four corner tassels once, then on each draw recomputes every part's angle fields from sines and
 * cosines of that clock. A moving test on two of the carpet's fields makes the waves larger and
 * faster.
 */
package fenverio.wizardry_tales.renderers;

import fenverio.wizardry_tales.entity.mount.EntityFlyingCarpet;

import javax.annotation.Nullable;

import net.minecraft.client.model.ModelBase;
import net.minecraft.client.model.ModelRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Client-only renderer that holds one ModelFlyingCarpet for every carpet it draws; all per-carpet
 * animation comes from the entity passed to each draw.
 */
@SideOnly(Side.CLIENT)
public class RenderFlyingCarpet extends Render<EntityFlyingCarpet> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("wizardry_tales", "textures/entity/flying_carpet.png");

    private final ModelBase model;

    public RenderFlyingCarpet(RenderManager renderManager) {
        super(renderManager);
        this.model = new ModelFlyingCarpet();
        // field_76989_e gets 0.96, the same factor the draw method passes to func_179152_a.
        this.field_76989_e = 0.96F;
    }

    @Nullable
    @Override
    protected ResourceLocation func_110775_a(EntityFlyingCarpet entity) {
        // Every carpet shares one texture, so the entity argument is not used.
        return TEXTURE;
    }

    @Override
    public void func_76986_a(EntityFlyingCarpet entity, double x, double y, double z, float entityYaw, float partialTicks) {
        // Paired with func_179121_F after the model draws; every GlStateManager change between
        // them belongs inside that pair, and the super call comes after it.
        GlStateManager.func_179094_E();

        // Only y gets an extra 0.3; x and z are passed through as floats.
        GlStateManager.func_179109_b((float)x, (float)y + 0.3F, (float)z);

        // The angle about axis (0, 1, 0) is 180 minus entityYaw, so a yaw of 90 gives 90.
        GlStateManager.func_179114_b(180.0F - entityYaw, 0.0F, 1.0F, 0.0F);
        // Only 30 percent of field_70125_A is used, negated, about axis (1, 0, 0): a value of 20
        // gives -6.
        GlStateManager.func_179114_b(-entity.field_70125_A * 0.3F, 1.0F, 0.0F, 0.0F);

        GlStateManager.func_179152_a(0.96F, 0.96F, 0.96F);

        this.func_180548_c(entity);
        // This block and the one after the model draw test the same field_188301_f, and the second
        // undoes in reverse order what the first sets up, so they must be changed together.
        if(this.field_188301_f) {
            GlStateManager.func_179142_g();
            GlStateManager.func_187431_e(this.func_188298_c(entity));
        }

        // ageInTicks is field_70173_aa plus partialTicks, e.g. 100 + 0.25 = 100.25, so the model's
        // waves move smoothly between ticks; the model ignores the four zero arguments, and 0.0625
        // is the scale every part is drawn at.
        this.model.func_78088_a(entity, 0.0F, 0.0F, entity.field_70173_aa + partialTicks, 0.0F, 0.0F, 0.0625F);

        if(this.field_188301_f) {
            GlStateManager.func_187417_n();
            GlStateManager.func_179119_h();
        }

        GlStateManager.func_179121_F();

        // Runs after func_179121_F, so the base class gets the original x, y, z without the
        // offset, turns and scale above.
        super.func_76986_a(entity, x, y, z, entityYaw, partialTicks);
    }

    /**
     * Flying carpet model with fringe edges and tassel corners
     */
    @SideOnly(Side.CLIENT)
    public static class ModelFlyingCarpet extends ModelBase {
        /**
         * Nine 7x1x10 boxes tile a 21 by 30 area: x starts at -10.5, -3.5 or 3.5, z at -15, -5 or
         * 5, with segment1 to segment3 covering z -15 to -5 and segment7 to segment9 covering 5 to
         * 15.
         */
        private final ModelRenderer segment1;
        private final ModelRenderer segment2;
        private final ModelRenderer segment3;
        private final ModelRenderer segment4;
        private final ModelRenderer segment5;
        private final ModelRenderer segment6;
        private final ModelRenderer segment7;
        private final ModelRenderer segment8;
        private final ModelRenderer segment9;

        /**
         * Each tassel is a 1x3x1 box with its own func_78793_a point at x ±10, y 0.5, z ±14.5;
         * Front in the names means positive z.
         */
        private final ModelRenderer tasselFrontRight;
        private final ModelRenderer tasselFrontLeft;
        private final ModelRenderer tasselBackRight;
        private final ModelRenderer tasselBackLeft;

        /**
         * Left and right fringes are 1x2x24 boxes at x ±10.5, front and back are 20x2x1 boxes at z
         * ±15; each pair shares one texture offset.
         */
        private final ModelRenderer fringeLeft;
        private final ModelRenderer fringeRight;
        private final ModelRenderer fringeFront;
        private final ModelRenderer fringeBack;

        public ModelFlyingCarpet() {
            this.field_78090_t = 128;
            this.field_78089_u = 128;

            segment1 = new ModelRenderer(this, 0, 0);
            segment1.func_78789_a(-10.5F, 0.0F, -15.0F, 7, 1, 10);
            // All nine segments share func_78793_a(0, 0, 0); only their box offsets and texture
            // offsets tell them apart.
            segment1.func_78793_a(0.0F, 0.0F, 0.0F);

            segment2 = new ModelRenderer(this, 0, 11);
            segment2.func_78789_a(-3.5F, 0.0F, -15.0F, 7, 1, 10);
            segment2.func_78793_a(0.0F, 0.0F, 0.0F);

            segment3 = new ModelRenderer(this, 0, 22);
            segment3.func_78789_a(3.5F, 0.0F, -15.0F, 7, 1, 10);
            segment3.func_78793_a(0.0F, 0.0F, 0.0F);

            segment4 = new ModelRenderer(this, 24, 0);
            segment4.func_78789_a(-10.5F, 0.0F, -5.0F, 7, 1, 10);
            segment4.func_78793_a(0.0F, 0.0F, 0.0F);

            segment5 = new ModelRenderer(this, 24, 11);
            segment5.func_78789_a(-3.5F, 0.0F, -5.0F, 7, 1, 10);
            segment5.func_78793_a(0.0F, 0.0F, 0.0F);

            segment6 = new ModelRenderer(this, 24, 22);
            segment6.func_78789_a(3.5F, 0.0F, -5.0F, 7, 1, 10);
            segment6.func_78793_a(0.0F, 0.0F, 0.0F);

            segment7 = new ModelRenderer(this, 48, 0);
            segment7.func_78789_a(-10.5F, 0.0F, 5.0F, 7, 1, 10);
            segment7.func_78793_a(0.0F, 0.0F, 0.0F);

            segment8 = new ModelRenderer(this, 48, 11);
            segment8.func_78789_a(-3.5F, 0.0F, 5.0F, 7, 1, 10);
            segment8.func_78793_a(0.0F, 0.0F, 0.0F);

            segment9 = new ModelRenderer(this, 48, 22);
            segment9.func_78789_a(3.5F, 0.0F, 5.0F, 7, 1, 10);
            segment9.func_78793_a(0.0F, 0.0F, 0.0F);

            tasselFrontRight = new ModelRenderer(this, 41, 56);
            tasselFrontRight.func_78789_a(-0.5F, 0.0F, -0.5F, 1, 3, 1);
            tasselFrontRight.func_78793_a(10.0F, 0.5F, 14.5F);

            tasselFrontLeft = new ModelRenderer(this, 45, 56);
            tasselFrontLeft.func_78789_a(-0.5F, 0.0F, -0.5F, 1, 3, 1);
            tasselFrontLeft.func_78793_a(-10.0F, 0.5F, 14.5F);

            tasselBackRight = new ModelRenderer(this, 49, 56);
            tasselBackRight.func_78789_a(-0.5F, 0.0F, -0.5F, 1, 3, 1);
            tasselBackRight.func_78793_a(10.0F, 0.5F, -14.5F);

            tasselBackLeft = new ModelRenderer(this, 53, 56);
            tasselBackLeft.func_78789_a(-0.5F, 0.0F, -0.5F, 1, 3, 1);
            tasselBackLeft.func_78793_a(-10.0F, 0.5F, -14.5F);

            fringeLeft = new ModelRenderer(this, 72, 56);
            fringeLeft.func_78789_a(-0.5F, 0.0F, -12.0F, 1, 2, 24);
            fringeLeft.func_78793_a(-10.5F, 0.5F, 0.0F);

            fringeRight = new ModelRenderer(this, 72, 56);
            fringeRight.func_78789_a(-0.5F, 0.0F, -12.0F, 1, 2, 24);
            fringeRight.func_78793_a(10.5F, 0.5F, 0.0F);

            fringeFront = new ModelRenderer(this, 82, 56);
            fringeFront.func_78789_a(-10.0F, 0.0F, -0.5F, 20, 2, 1);
            fringeFront.func_78793_a(0.0F, 0.5F, 15.0F);

            fringeBack = new ModelRenderer(this, 82, 56);
            fringeBack.func_78789_a(-10.0F, 0.0F, -0.5F, 20, 2, 1);
            fringeBack.func_78793_a(0.0F, 0.5F, -15.0F);
        }

        @Override
        public void func_78088_a(Entity entityIn, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, float scale) {
            float time = ageInTicks * 0.08F;
            // entityIn must be an EntityFlyingCarpet, or this cast throws ClassCastException.
            EntityFlyingCarpet carpet = (EntityFlyingCarpet) entityIn;
            float movementMultiplier = 1.0F;

            // Only field_70159_w and field_70179_y are tested, each against 0.01 in absolute
            // value. When moving, the amplitude factor is 1.8 * 1.4 = 2.52 against 0.7 when idle,
            // so segment1 peaks at 0.4536 instead of 0.126.
            boolean isMoving = Math.abs(carpet.field_70159_w) > 0.01 || Math.abs(carpet.field_70179_y) > 0.01;
            if (isMoving) {
                movementMultiplier = 1.8F;
            }

            // Waves run faster while moving
            float speedMultiplier = isMoving ? 1.3F : 1.0F;

            // Amplitude scale: stronger while moving, weaker while idle
            float windResistance = isMoving ? 1.4F : 0.7F;

            // Back row segments
            float wave1 = (float) Math.sin(time * speedMultiplier) * 0.18F * movementMultiplier * windResistance;
            // Phase offsets run 0, 0.5, 1.0 and then rise by 0.4 up to 3.4 from segment1 to
            // segment9, so each peak reaches the segments one after another; at ageInTicks 100,
            // time is 8, and moving raises segment1's phase to 10.4.
            float wave2 = (float) Math.sin((time + 0.5F) * speedMultiplier) * 0.16F * movementMultiplier * windResistance;
            float wave3 = (float) Math.sin((time + 1.0F) * speedMultiplier) * 0.18F * movementMultiplier * windResistance;

            // Middle row segments - dampened
            float dampening = 0.85F;
            // dampening applies only to the middle three: wave4 peaks at 0.14 * 2.52 * 0.85, about
            // 0.300, when moving.
            float wave4 = (float) Math.sin((time + 1.4F) * speedMultiplier) * 0.14F * movementMultiplier * windResistance * dampening;
            float wave5 = (float) Math.sin((time + 1.8F) * speedMultiplier) * 0.12F * movementMultiplier * windResistance * dampening;
            float wave6 = (float) Math.sin((time + 2.2F) * speedMultiplier) * 0.14F * movementMultiplier * windResistance * dampening;

            // Front row segments - extra flutter
            float edgeFlutter = 1.2F;
            // edgeFlutter raises the last three: wave8 peaks at 0.13 * 2.52 * 1.2, about 0.393,
            // when moving.
            float wave7 = (float) Math.sin((time + 2.6F) * speedMultiplier) * 0.11F * movementMultiplier * windResistance * edgeFlutter;
            float wave8 = (float) Math.sin((time + 3.0F) * speedMultiplier) * 0.13F * movementMultiplier * windResistance * edgeFlutter;
            float wave9 = (float) Math.sin((time + 3.4F) * speedMultiplier) * 0.11F * movementMultiplier * windResistance * edgeFlutter;

            // Add subtle high-frequency turbulence
            float harmonic = (float) Math.sin(time * speedMultiplier * 2.3F) * 0.03F * movementMultiplier;

            // harmonic runs at 2.3 times the base frequency and scales with movementMultiplier but
            // not windResistance, peaking at 0.03 idle and 0.054 moving; its weights drop from 1,
            // 0.8, 1 on segments 1 to 3 to 0.7, 0.6, 0.7 on 4 to 6 and 0.5, 0.7, 0.5 on 7 to 9.
            wave1 += harmonic;
            wave4 += harmonic * 0.7F;
            wave7 += harmonic * 0.5F;

            wave2 += harmonic * 0.8F;
            wave5 += harmonic * 0.6F;
            wave8 += harmonic * 0.7F;

            wave3 += harmonic;
            wave6 += harmonic * 0.7F;
            wave9 += harmonic * 0.5F;

            segment1.field_78795_f = wave1;
            segment2.field_78795_f = wave2;
            segment3.field_78795_f = wave3;
            segment4.field_78795_f = wave4;
            segment5.field_78795_f = wave5;
            segment6.field_78795_f = wave6;
            segment7.field_78795_f = wave7;
            segment8.field_78795_f = wave8;
            segment9.field_78795_f = wave9;

            // sideWave runs at 0.6 of the segments' speed and ignores windResistance, so it peaks
            // at 0.03 idle and 0.054 moving.
            float sideWave = (float) Math.sin(time * 0.6F * speedMultiplier) * 0.03F * movementMultiplier;
            segment1.field_78808_h = sideWave;
            segment2.field_78808_h = -sideWave * 0.5F;
            segment3.field_78808_h = sideWave;
            segment4.field_78808_h = -sideWave * 0.8F;
            // segment5 stays at zero while the others take mirrored signs with weights from 0.5 to
            // 1.0 around it.
            segment5.field_78808_h = 0.0F;
            segment6.field_78808_h = sideWave * 0.8F;
            segment7.field_78808_h = -sideWave;
            segment8.field_78808_h = sideWave * 0.5F;
            segment9.field_78808_h = -sideWave;

            // Tassels and fringes have their own clocks, 0.06 and 0.09 per tick, which
            // speedMultiplier does not change, so movement alters only how far they swing.
            float tasselTime = ageInTicks * 0.06F;
            float tasselSway = (float) Math.sin(tasselTime) * 0.18F * movementMultiplier;
            float fringeTime = ageInTicks * 0.09F;

            // Dedicated tassel corner movements
            tasselFrontRight.field_78808_h = -tasselSway + (float) Math.cos(tasselTime * 1.3F) * 0.05F;
            // The front pair mirror tasselSway on field_78808_h but share the cos term, which
            // ignores movementMultiplier and stays within ±0.05 whether moving or idle.
            tasselFrontLeft.field_78808_h = tasselSway + (float) Math.cos(tasselTime * 1.3F) * 0.05F;

            // The back pair use field_78795_f instead, with the sway cut to 0.8 and a shared 0.08
            // sin term at 0.7 of the tassel clock.
            tasselBackRight.field_78795_f = tasselSway * 0.8F + (float) Math.sin(tasselTime * 0.7F) * 0.08F;
            tasselBackLeft.field_78795_f = -tasselSway * 0.8F + (float) Math.sin(tasselTime * 0.7F) * 0.08F;

            // Fringe movements
            float fringeWave = (float) Math.sin(fringeTime) * 0.12F * movementMultiplier;
            // fringeVariation ignores movementMultiplier, so idle fringes still move up to 0.06 on
            // top of fringeWave's 0.12.
            float fringeVariation = (float) Math.cos(fringeTime * 1.4F) * 0.06F;

            // Fringe rotations
            fringeLeft.field_78808_h = fringeWave + fringeVariation;
            // Left and right are exact negatives of each other; front and back negate only
            // fringeWave and share the sin(fringeTime * 0.8) term.
            fringeRight.field_78808_h = -fringeWave - fringeVariation;
            fringeFront.field_78795_f = fringeWave * 0.8F + (float) Math.sin(fringeTime * 0.8F) * 0.04F;
            fringeBack.field_78795_f = -fringeWave * 0.8F + (float) Math.sin(fringeTime * 0.8F) * 0.04F;

            // Render all segments
            segment1.func_78785_a(scale);
            // Draw order is segments, then fringes, then tassels, all at the same scale.
            segment2.func_78785_a(scale);
            segment3.func_78785_a(scale);
            segment4.func_78785_a(scale);
            segment5.func_78785_a(scale);
            segment6.func_78785_a(scale);
            segment7.func_78785_a(scale);
            segment8.func_78785_a(scale);
            segment9.func_78785_a(scale);

            // Render fringes
            fringeLeft.func_78785_a(scale);
            fringeRight.func_78785_a(scale);
            fringeFront.func_78785_a(scale);
            fringeBack.func_78785_a(scale);

            // Render tassel corners
            tasselFrontRight.func_78785_a(scale);
            tasselFrontLeft.func_78785_a(scale);
            tasselBackRight.func_78785_a(scale);
            tasselBackLeft.func_78785_a(scale);
        }
    }


}
