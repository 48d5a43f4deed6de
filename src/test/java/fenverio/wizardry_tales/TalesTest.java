package fenverio.wizardry_tales;

import fenverio.wizardry_tales.data.cap.Mana;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.Game;

import org.junit.BeforeClass;

/** Boots the game once per JVM, as the launcher does; each job's test drives it through console lines. */
public abstract class TalesTest {
    protected static final Game game = Game.get();

    /**
     * Each class starts alike, whatever classes ran before it: under a clear sky (a long run would reach the game's own rain),
     * with a player alive, unhurt, at rest, not burning, with no effects, an empty inventory, full mana and no fight (no foe
     * it struck or that struck it).
     */
    @BeforeClass public static void freshStart() {
        if (player().func_110143_aJ() <= 0) run("!respawn");
        run("/weather clear", "/effect Player clear");
        Game.onGameThread(() -> {
            player().field_71071_by.clear();
            player().field_70159_w = player().field_70181_x = player().field_70179_y = 0;
            player().func_70066_B();
            player().func_70606_j(player().func_110138_aP());
            player().hurtResistantTime = 0;
            Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana());
            player().setLastAttackedEntity(null);
            player().func_70604_c(null);
            return null;
        });
    }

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
