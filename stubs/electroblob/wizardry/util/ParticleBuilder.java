// Stand-in for Electroblob's Wizardry ParticleBuilder: chains a particle's settings; particles do nothing here.
package electroblob.wizardry.util;

import java.util.Random;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;

public final class ParticleBuilder {
    public enum Type { BEAM, CLOUD, DARK_MAGIC, FLASH, LEAF, MAGIC_BUBBLE, MAGIC_FIRE, SNOW, SPARK, SPARKLE, SPHERE }

    private ParticleBuilder() {}

    public static ParticleBuilder create(Type type) { return new ParticleBuilder(); }
    public static ParticleBuilder create(Type type, Random rand, double x, double y, double z, double radius, boolean moving) { return new ParticleBuilder(); }

    public ParticleBuilder pos(double x, double y, double z) { return this; }
    public ParticleBuilder pos(Vec3d v) { return this; }
    public ParticleBuilder vel(double x, double y, double z) { return this; }
    public ParticleBuilder clr(float r, float g, float b) { return this; }
    public ParticleBuilder clr(int rgb) { return this; }
    public ParticleBuilder fade(float r, float g, float b) { return this; }
    public ParticleBuilder scale(float scale) { return this; }
    public ParticleBuilder time(int ticks) { return this; }
    public ParticleBuilder target(Vec3d v) { return this; }
    public ParticleBuilder target(double x, double y, double z) { return this; }
    public void spawn(World world) {}
}
