/*
 * Checks the two mod blocks in a running world. Each test places them with setblock lines, acts on
 * them through console verbs, and then reads entity and block state back. Every test stands at its
 * own coordinates, so the blocks and sheep of one test sit far from those of another. The hold
 * helper puts a potion, tagged by name, into hotbar slot 0 and selects that slot, so the next
 * useblock acts with it.
 */
package fenverio.wizardry_tales.blocks;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.data.cap.Mana;

import net.minecraft.entity.item.EntityTNTPrimed;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.Items;
import net.minecraft.init.MobEffects;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;

import org.junit.Test;

public class BlocksTest extends TalesTest {
    /**
     * Writes the name into the stack's Potion tag. Slot 0 is both filled and selected, overwriting
     * whatever it held.
     */
    static void hold(String potionType) {
        ItemStack potion = new ItemStack(Items.POTIONITEM);
        NBTTagCompound tag = new NBTTagCompound();
        tag.func_74778_a("Potion", potionType);
        potion.func_77982_d(tag);
        player().field_71071_by.currentItem = 0;
        player().field_71071_by.func_70299_a(0, potion);
    }

    @Test public void candleTakesAPotionAndPulsesItOnLivingNearby() {
        goTo(3300, 3010);
        run("/gamemode survival", "/setblock 3300 4 3012 wizardry_tales:candle");
        EntitySheep near = spawn(new EntitySheep(world()), 3305.5, 4, 3012.5), far = spawn(new EntitySheep(world()), 3310.5, 4, 3012.5);
        // a potion without effects is refused
        hold("minecraft:water");
        // Aims at a point inside the candle block so useblock targets it; the swiftness use below
        // reuses this aim.
        run("!aim 3300.5 4.2 3012.5", "!useblock");
        // A refused potion stays in the hand as the same item.
        assertEquals(Items.POTIONITEM, player().field_71071_by.func_70301_a(0).func_77973_b());
        hold("minecraft:swiftness");
        run("!useblock");
        // Acceptance shows as slot 0 now holding a different item in place of the potion.
        assertEquals(Items.field_151069_bo, player().field_71071_by.func_70301_a(0).func_77973_b());
        // After 21 ticks, the player and the sheep 5 blocks from the candle have speed, while the
        // sheep 10 blocks away does not, so the pulse reaches somewhere between those distances. A
        // remaining time of at most 40 ticks shows the pulse gives a short effect.
        run("!tick 21");
        assertTrue(near.func_70644_a(MobEffects.field_76424_c));
        assertTrue(player().func_70644_a(MobEffects.field_76424_c));
        assertTrue(player().getActivePotionEffect(MobEffects.field_76424_c).func_76459_b() <= 40);
        assertFalse(far.func_70644_a(MobEffects.field_76424_c));
        // a candle loses its footing with the block below it
        run("/setblock 3300 3 3012 minecraft:air");
        assertEquals("minecraft:air", block(3300, 4, 3012));
        // Removes both sheep so they are not left standing where later tests work.
        near.func_70106_y(); far.func_70106_y();
    }

    @Test public void chantRedstoneSourcePowersItsNeighbours() {
        goTo(3320, 3010);
        run("/setblock 3320 4 3014 wizardry_tales:chant_redstone_source");
        // The block one step east gets the full power of 15 with nothing between them.
        assertEquals(15, world().isBlockIndirectlyGettingPowered(new BlockPos(3321, 4, 3014)));
        // TNT set on top is lit at once: its block turns to air and a primed TNT entity appears in
        // the box around it.
        run("/setblock 3320 5 3014 minecraft:tnt");
        assertEquals("minecraft:air", block(3320, 5, 3014));
        assertFalse(world().func_72872_a(EntityTNTPrimed.class, new AxisAlignedBB(3318, 3, 3012, 3323, 8, 3017)).isEmpty());
        // Removing the source keeps it from powering whatever is placed here later.
        run("/setblock 3320 4 3014 minecraft:air");
    }

    @Test public void candlesNearTheCasterLowerAChantsCost() {
        goTo(40020, 0);
        run("/gamemode survival", "/chanting unlock everything");
        // With zero mana the chant is refused and the message reports its cost without spending
        // anything, so the cost can be read twice.
        Mana.getSoul(player()).setMana(0);
        assertTrue(run("mana, shape me, heal").contains("this needs 1.0"));
        // Four candles, one block east, west, south and north of the caster, bring the cost from
        // 1.0 down to 0.9.
        run("/setblock 40021 4 0 wizardry_tales:candle", "/setblock 40019 4 0 wizardry_tales:candle", "/setblock 40020 4 1 wizardry_tales:candle", "/setblock 40020 4 -1 wizardry_tales:candle");
        assertTrue(run("mana, shape me, heal").contains("this needs 0.9"));
        Mana.getSoul(player()).setMana(Mana.getSoul(player()).getMaxMana());
    }

    @Test public void aCandleTakesThePotionGivenWithItsDataTag() {
        goTo(45000, 0);
        // Empties slot 0 so the given potion lands there for hold 0.
        player().field_71071_by.func_70299_a(0, ItemStack.field_190927_a);
        // The potion carries its effect only in CustomPotionEffects, with no Potion name, so the
        // candle must read that tag to pulse the effect.
        run("/gamemode survival", "/setblock 45000 4 2 wizardry_tales:candle", "/give Player potion 1 0 {CustomPotionEffects:[{Id:10b,Duration:200}]}",
                "!hold 0", "!aim 45000.5 4.2 2.5", "!useblock", "!tick 21");
        assertTrue(player().func_70644_a(MobEffects.field_76428_l));
    }
}
