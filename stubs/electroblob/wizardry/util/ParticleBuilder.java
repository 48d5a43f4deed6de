// Stand-in for Electroblob's Wizardry ParticleBuilder: chains a particle's settings; a client world records the particle (nothing is drawn).
package electroblob.wizardry.util;

import java.util.Random;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public final class ParticleBuilder {
    public enum Type { BEAM, CLOUD, DARK_MAGIC, FLASH, LEAF, MAGIC_BUBBLE, MAGIC_FIRE, SNOW, SPARK, SPARKLE, SPHERE }

    private final Type type;
    private double x, y, z;

    private ParticleBuilder(Type type) { this.type = type; }

    public static ParticleBuilder create(Type type) { return new ParticleBuilder(type); }
    /** A particle at a random point within radius of x, y, z. */
    public static ParticleBuilder create(Type type, Random rand, double x, double y, double z, double radius, boolean moving) {
        return new ParticleBuilder(type).pos(x + (rand.nextDouble() * 2 - 1) * radius, y + (rand.nextDouble() * 2 - 1) * radius, z + (rand.nextDouble() * 2 - 1) * radius);
    }

    public ParticleBuilder pos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; return this; }
    public ParticleBuilder pos(Vec3d v) { return pos(v.field_72450_a, v.field_72448_b, v.field_72449_c); }
    /**
     * These setters drop their arguments, unlike Wizardry's builder, which stores velocity,
     * colour, fade, scale, lifetime and target and applies them to the particle it spawns.
     */
    public ParticleBuilder vel(double x, double y, double z) { return this; }
    public ParticleBuilder clr(float r, float g, float b) { return this; }
    public ParticleBuilder clr(int rgb) { return this; }
    public ParticleBuilder fade(float r, float g, float b) { return this; }
    public ParticleBuilder scale(float scale) { return this; }
    public ParticleBuilder time(int ticks) { return this; }
    public ParticleBuilder target(Vec3d v) { return this; }
    public ParticleBuilder target(double x, double y, double z) { return this; }
    public void spawn(World world) { world.showParticle(type.name(), x, y, z); }
}
