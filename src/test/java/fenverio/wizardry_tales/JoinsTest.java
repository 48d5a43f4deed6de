package fenverio.wizardry_tales;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.data.Tales;
import fenverio.wizardry_tales.data.cap.Mana;

import com.mojang.authlib.GameProfile;
import electroblob.wizardry.data.WizardData;
import electroblob.wizardry.spell.Spell;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import net.minecraft.network.NetworkManager;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.junit.Test;

/** The mod's joins: per-tick rules, login/logout handlers, stored variables. */
public class JoinsTest extends TalesTest {
    static void setup(int x) {
        goTo(x, 8000);
        run("/gamemode survival", "/chanting unlock everything", "!tick 1");
    }

    /** The player leaves and joins again (a new player entity read from the saved data). */
    static void relog() {
        EntityPlayerMP old = player();
        GameProfile me = new GameProfile(old.func_110124_au(), "Player");
        FMLCommonHandler.instance().onServer(() -> {
            game.server().func_184103_al().playerLoggedOut(old);
            game.server().func_184103_al().initializeConnectionToPlayer(new NetworkManager(), new EntityPlayerMP(game.server(), world(), me, new PlayerInteractionManager(world())));
        });
        tick(2);
    }

    /** Starts the game on the folder in a new JVM, as the README's start command does, runs the lines and quits. */
    static String start(File dir, String... lines) throws Exception {
        // the split drops the empty last entry of surefire's class path, which would put the working folder on it
        String cp = String.join(File.pathSeparator, System.getProperty("java.class.path").split(File.pathSeparator));
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", cp, "-Dfml.gameDir=" + dir,
                "net.minecraft.launchwrapper.Launch").redirectError(ProcessBuilder.Redirect.appendTo(new File(dir, "log.txt"))).start();
        p.getOutputStream().write((String.join("\n", lines) + "\n!quit\n").getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        return new Scanner(p.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test public void codexRaceMobsAndConstructsAreKeptOverARestart() throws Exception {
        // a new folder each run, so a second run on the same build does not start from the first one's world
        File dir = Files.createTempDirectory(new File(System.getProperty("fml.gameDir")).toPath(), "restart").toFile();
        start(dir, "/tp Player 44000 4 0", "/chanting unlock shapes.sigil", "/chanting unlock parameters.lifetime", "/chanting unlock powers.ignite",
                "/setRace Player angel", "mana, lifetime -1, shape sigil, ignite", "/tp Player 44005 4 0", "/summon minecraft:sheep 44003 4 0");
        String out = start(dir, "!entities 8", "mana, lifetime 1, shape sigil, ignite", "/summon minecraft:sheep 44000.5 4 0.5", "!tick 40", "!entities 8",
                "!key key.wizardry_tales.angel_flight", "!look 0 -90", "!tick 10", "!state");
        assertTrue(out, out.contains("EntitySheep 'Sheep' 44003.50 4.00 0.50 health 8.0"));
        assertFalse(out, out.contains("not unlocked"));
        // the kept sigil still ignites what steps on it, and the angel lifts off
        assertTrue(out, out.contains("EntitySheep 'Sheep' 44000.50 4.00 0.50 health 6.0"));
        assertTrue(out, out.contains("player Player dim 0 pos 44005.50 5.99"));
    }

    @Test public void transformAndDisarmWearOffOnTime() {
        setup(8000);
        EntitySheep sheep = spawn(new EntitySheep(world()), 8003.5, 4, 8000.5);
        sheep.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        run("mana, duration 1, transform chicken", "!aim 8003.5 4.5 8000.5", "mana, shape entity, duration 1, disarm");
        tick(17);
        assertEquals(4, player().func_110138_aP(), 0);
        assertTrue(sheep.func_184582_a(EntityEquipmentSlot.MAINHAND).func_190926_b());
        tick(4);
        assertEquals(20, player().func_110138_aP(), 0);
        assertEquals(Items.STICK, sheep.func_184582_a(EntityEquipmentSlot.MAINHAND).func_77973_b());
        player().func_70606_j(20); // the chicken's clamp on health stays after the form
    }

    @Test public void barricadeAndDisarmedSpawnerWearOffOnTime() {
        setup(8100);
        run("/setblock 8106 4 8000 minecraft:mob_spawner", "!aim 8106.5 4.5 8000.5", "mana, shape block, duration 1, disarm",
                "!aim 8100.5 3.9 8004.5", "mana, shape block, duration 1, barricade");
        tick(17);
        assertTrue(run("!block 8106 4 8000").contains("Delay:327"));
        assertEquals("minecraft:iron_bars", block(8100, 5, 8003));
        tick(4);
        assertFalse(run("!block 8106 4 8000").contains("Delay:327"));
        assertEquals("minecraft:air", block(8100, 5, 8003));
    }

    static double max() { return Mana.getSoul(player()).getMaxMana(); }

    @Test public void spellsFoundWhileUntrackedAreRewardedAtTheNextLogin() {
        setup(8200);
        // a player with no reward record yet (first login with the mod), who has not found danger sense
        player().getEntityData().func_74775_l("PlayerPersisted").func_82580_o("wizardry_tales_discovered_spell_mana_rewards");
        WizardData.get(player()).spellsDiscovered.remove(Spell.get("wizardry_tales:danger_sense"));
        double start = max();
        relog();
        assertEquals(start, max(), 1e-6);
        WizardData.get(player()).spellsDiscovered.add(Spell.get("wizardry_tales:danger_sense"));
        relog();
        assertEquals(start + 5, max(), 1e-6);
    }

    @Test public void disguiseEndsWithTheSession() {
        setup(8300);
        assertTrue(run("mana, disguise as Notch", "hello").contains("<Notch> hello"));
        relog();
        assertTrue(run("hello").contains("<Player> hello"));
    }

    @Test public void oldDeathRecordsArePrunedWithoutACast() {
        setup(8500);
        EntitySheep sheep = spawn(new EntitySheep(world()), 8502.5, 4, 8000.5);
        int age = Tales.chanting.resurrectMaxAgeMinutes;
        try {
            Tales.chanting.resurrectMaxAgeMinutes = 1;
            sheep.func_70606_j(0);
            sheep.func_70106_y(); // removed by another mod: recorded
            tick(1410);
        } finally {
            Tales.chanting.resurrectMaxAgeMinutes = age;
        }
        // the 30-minute limit would still admit it, had the world tick not pruned it
        assertTrue(run("!look 0 90", "mana, set range 30, shape block, resurrect").contains("No valid mob death record"));
    }
}
