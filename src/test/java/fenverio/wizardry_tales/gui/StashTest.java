/*
 * Checks that the open stash chant opens the stash on both server and client, and that items moved
 * in survive closing and reopening. The stored stash entry under DATA_KEY is removed first so the
 * stash starts empty. Three field_151045_i are placed in hotbar slot 0 and moved into the stash
 * with two clicks.
 */
package fenverio.wizardry_tales.gui;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;

import org.junit.Test;

public class StashTest extends TalesTest {
    @Test public void openStashChantOpensTheStashAndKeepsWhatIsMovedIn() {
        goTo(5080, 5010);
        run("/gamemode survival", "/chanting unlock powers.stash");
        player().getEntityData().func_74775_l(EntityPlayer.PERSISTED_NBT_TAG).func_82580_o(StashInventory.DATA_KEY);
        player().field_71071_by.func_70299_a(0, new ItemStack(Items.field_151045_i, 3));
        run("mana, open stash");
        assertTrue(player().openContainer instanceof ContainerStash);
        assertTrue(game.client().field_71462_r instanceof GuiStash);
        // pick up the hotbar's diamonds, put them in the stash's 28th slot, close
        run("!clickat 133 272", "!clickat 133 33", "!close");
        // An empty hotbar slot 0 shows the items left the player's inventory rather than being
        // copied.
        assertTrue(player().field_71071_by.func_70301_a(0).func_190926_b());
        run("mana, open stash");
        // Reopening reads the slot from the server container and then from the client screen's
        // container, so the kept items must have reached both sides.
        ItemStack kept = player().openContainer.field_75151_b.get(27).func_75211_c();
        assertEquals(Items.field_151045_i, kept.func_77973_b());
        assertEquals(3, kept.getCount());
        assertEquals(3, ((GuiStash) game.client().field_71462_r).field_147002_h.field_75151_b.get(27).func_75211_c().getCount());
        run("!close");
    }
}
