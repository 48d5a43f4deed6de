/*
 * Spawns count sparkle particles at one point in the element's colour from ArcaneColor.byElement;
 * it acts only in the client world and returns at once on the server, where particles are not
 * drawn.
 */
package fenverio.wizardry_tales.api;

import fenverio.wizardry_tales.api.wizardry.ArcaneColor;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.util.ParticleBuilder;

import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public class Wizard {
    /** Sparkles of the element's colour at pos, drawn however far the viewer is. */
    public static void castParticlesWithoutRange(World world, Element element, Vec3d pos, int count) {
        if (!world.field_72995_K) return;
        for (int i = 0; i < count; i++)
            ParticleBuilder.create(ParticleBuilder.Type.SPARKLE).pos(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c)
                    .clr(ArcaneColor.byElement(element)).spawn(world);
    }
}
