package fenverio.wizardry_tales;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.Game;

/** Boots the game once per JVM, as the launcher does; each job's test drives it through console lines. */
public abstract class TalesTest {
    protected static final Game game = Game.get();

    /** Runs console lines as the player; returns what they printed. */
    protected static String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) out.append(game.run(line));
        return out.toString();
    }

    protected static void tick(int n) { game.tick(n); }

    protected static EntityPlayerMP player() { return game.player(); }

    protected static WorldServer world() { return game.world(0); }

    /** Moves the player to a test's own spot on the flat ground, looking at nothing. */
    protected static void goTo(int x, int z) { run("/tp Player " + x + " 4 " + z, "!look 0 -90"); }

    protected static <T extends Entity> T spawn(T entity, double x, double y, double z) {
        entity.func_70107_b(x, y, z);
        world().func_72838_d(entity);
        return entity;
    }

    protected static String block(int x, int y, int z) {
        return world().func_180495_p(new BlockPos(x, y, z)).toString();
    }
}
