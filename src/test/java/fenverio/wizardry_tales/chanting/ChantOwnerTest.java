/*
 * Checks owner locks by having a second, fake player post the same Forge block and item events the
 * console verbs post. Each test reads whether a handler cancels those events. The fake player is
 * made once on the game thread and kept in a static field across tests. useRefused and
 * breakRefused return the bus's result, which is true when the event was cancelled. Each test
 * places its block, casts the owner chant as the real player, and compares refusals for the two
 * players.
 */
package fenverio.wizardry_tales.chanting;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.MobEffects;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.fml.Game;

import org.junit.Before;
import org.junit.Test;

/** Owner limits, seen by a second player acting through the same Forge events the console's verbs post. */
public class ChantOwnerTest extends TalesTest {
    private static FakePlayer other;

    @Before public void creative() {
        run("/gamemode creative", "/chanting unlock everything");
        // Created lazily on the game thread because it needs the world; a random UUID keeps it
        // distinct from the real player.
        if (other == null) other = Game.onGameThread(() -> new FakePlayer(world(), new GameProfile(UUID.randomUUID(), "Other")));
    }

    private static boolean useRefused(EntityPlayerMP p, int x, int y, int z) {
        // Posts a right click on the block's top face, hitting the middle of that face.
        return Game.onGameThread(() -> MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, EnumHand.MAIN_HAND, new BlockPos(x, y, z), EnumFacing.UP, new Vec3d(x + 0.5, y + 1, z + 0.5))));
    }

    private static boolean breakRefused(EntityPlayerMP p, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        // The event carries the block's current state, read on the game thread.
        return Game.onGameThread(() -> MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(world(), pos, world().func_180495_p(pos), p)));
    }

    @Test public void addOwnerLocksABlockToItsCasterUntilRemoveOwner() {
        goTo(17500, 16000);
        run("/setblock 17500 4 16003 chest", "!aim 17500.5 4.5 16003.5", "mana, shape block, add owner");
        assertTrue(useRefused(other, 17500, 4, 16003));
        assertTrue(breakRefused(other, 17500, 4, 16003));
        // The caster itself is still let through.
        assertFalse(useRefused(player(), 17500, 4, 16003));
        run("mana, shape block, remove owner");
        // After remove owner, the other player's use passes again.
        assertFalse(useRefused(other, 17500, 4, 16003));
    }

    @Test public void lockingADoorsUpperHalfLocksTheDoor() {
        goTo(17520, 16000);
        // Sets the lower door half with data 0 and the upper half with data 8, then locks the door
        // by aiming at the upper half.
        run("/setblock 17520 4 16003 wooden_door 0", "/setblock 17520 5 16003 wooden_door 8", "!aim 17520.5 5.5 16003.5", "mana, shape block, add owner");
        // Both halves refuse, so the lock reaches the half that was not aimed at.
        assertTrue(useRefused(other, 17520, 4, 16003));
        assertTrue(useRefused(other, 17520, 5, 16003));
        run("mana, shape block, remove owner");
    }

    @Test public void zoneOwnerLocksTheZonesBlocks() {
        goTo(40100, 0);
        run("/setblock 40100 4 3 chest", "!aim 40100.5 4.5 3.5", "mana, shape zone, add owner");
        assertTrue(useRefused(other, 40100, 4, 3));
        // The zone also covers the block one below and one east of the chest, not only the aimed
        // block.
        assertTrue(breakRefused(other, 40101, 3, 3));
    }

    /** The other player right-clicks with a copy of the item the player holds. */
    private static boolean otherUsesTheHeldItem() {
        // Clears the other player's effects first so the result reflects only this use, and hands
        // that player a copy so the player's own stack is left as it was.
        return Game.onGameThread(() -> {
            other.clearActivePotions();
            other.func_184611_a(EnumHand.MAIN_HAND, player().getHeldItemMainhand().func_77946_l());
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(other, EnumHand.MAIN_HAND));
            return other.func_70644_a(MobEffects.field_76420_g);
        });
    }

    @Test public void sealedInscriptionRunsOnlyForItsCreator() {
        goTo(17540, 16000);
        Game.onGameThread(() -> { player().field_71071_by.clear(); return null; });
        run("/give Player stick", "!hold 0", "mana, shape inscribe, apply strength");
        // An unsealed inscription runs for anyone.
        assertTrue(otherUsesTheHeldItem());
        run("mana, seal owner, shape inscribe, apply strength");
        // After the item is inscribed again with seal owner, the other player gets no strength.
        assertFalse(otherUsesTheHeldItem());
        run("!use");
        // The creator's own use still works.
        assertTrue(player().func_70644_a(MobEffects.field_76420_g));
        run("/effect Player clear");
    }
}
