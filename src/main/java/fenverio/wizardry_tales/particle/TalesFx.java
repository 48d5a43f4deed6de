/*
 * Two client particle helpers on Wizardry's ParticleBuilder DARK_MAGIC type: a pale tint with
 * caller-given scale and lifetime, and a dark purple tint scaled by an alpha factor.
 */
package fenverio.wizardry_tales.particle;

import electroblob.wizardry.util.ParticleBuilder;

import net.minecraft.world.World;

/**
 * Client particles of Ghastly Visage.
 */
public class TalesFx {
    public static void spawnGhostFace(World world, double x, double y, double z, double motionX, double motionY, double motionZ, float scale, int maxAge) {
        ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC).pos(x, y, z).vel(motionX, motionY, motionZ).scale(scale).time(maxAge)
                .clr(0.85f, 0.85f, 0.95f).spawn(world);
    }

    public static void spawnDarkAura(World world, double x, double y, double z, double motionX, double motionY, double motionZ, float alpha) {
        // Alpha is clamped to 0..1 and multiplies the colour channels, so 0.5 gives (0.05, 0,
        // 0.075) and anything above 1 acts as 1.
        float a = Math.max(0f, Math.min(1f, alpha));
        ParticleBuilder.create(ParticleBuilder.Type.DARK_MAGIC).pos(x, y, z).vel(motionX, motionY, motionZ)
                .clr(0.1f * a, 0f, 0.15f * a).spawn(world);
    }
}
