/*
 * Tests three kinds of Tales items. The trader item starts a ritual only when the player stands on
 * the ground, and the ritual ends in an ebwizardry wizard. The artifice sphere is bound to a
 * book's spell at the workbench, refilled by a crystal, and charged in damage by tier each cast.
 * Every spell under the wizardry_tales namespace must accept the Tales book and scroll. hold()
 * puts a fresh stack in slot 0, selects it and returns the stack stored there, so later damage
 * changes can be read from it. near searches a 6 by 6 column from y 0 to 10.
 */
package fenverio.wizardry_tales.items;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.entity.construct.rituals.EntityRitualWizardTrader;
import fenverio.wizardry_tales.registry.TalesItems;

import electroblob.wizardry.data.SpellGlyphData;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.WandHelper;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;

import org.junit.Test;

public class ItemsTest extends TalesTest {
    static ItemStack hold(Item item) {
        player().field_71071_by.currentItem = 0;
        player().field_71071_by.func_70299_a(0, new ItemStack(item));
        return player().field_71071_by.func_70301_a(0);
    }

    static <T extends Entity> java.util.List<T> near(Class<T> type, double x, double z) {
        return world().func_72872_a(type, new AxisAlignedBB(x - 3, 0, z - 3, x + 3, 10, z + 3));
    }

    @Test public void chantStartingTraderStartsARitualThatEndsInATrader() {
        goTo(3200, 3010);
        run("/gamemode survival");
        hold(TalesItems.chant_starting_trader);
        // At y 8 the player is in the air, so using the item must be refused and no ritual entity
        // may appear.
        run("/tp Player 3200 8 3010", "!tick");
        assertTrue(run("!use").contains("Stand on the ground to begin the ritual."));
        assertTrue(near(EntityRitualWizardTrader.class, 3200.5, 3010.5).isEmpty());
        run("/tp Player 3200 4 3010", "!tick 2", "!use", "!use");
        assertEquals(1, near(EntityRitualWizardTrader.class, 3200.5, 3010.5).size());
        // After 102 ticks the ritual entity must be gone and the living entity left in its place
        // must be ebwizardry:wizard.
        run("!tick 102");
        assertTrue(near(EntityRitualWizardTrader.class, 3200.5, 3010.5).isEmpty());
        Entity trader = near(EntityLiving.class, 3200.5, 3010.5).get(0);
        assertEquals(new ResourceLocation("ebwizardry", "wizard"), EntityList.func_191301_a(trader));
    }

    @Test public void artificeSphereIsBoundAtTheWorkbenchNamesItsSpellAndChargesItsTierInMana() {
        goTo(3210, 3010);
        run("/gamemode survival");
        player().field_71071_by.clear();
        ItemStack sphere = hold(TalesItems.artifice_sphere);
        Spell spell = Spell.get("wizardry_tales:phasing");
        // With damage set to 90 the sphere is nearly empty, and using it must fail.
        sphere.setItemDamage(90);
        assertTrue(run("!use").contains("FAIL"));
        // The book carries the phasing spell's metadata, and two magic crystals go along for the
        // refill.
        run("/give Player wizardry_tales:tales_book 1 " + spell.metadata(), "/give Player ebwizardry:magic_crystal 2");
        assertTrue(run("!workbench").contains("applied"));
        // bound to the book's spell, refilled by one crystal of the two
        assertEquals(spell, WandHelper.getCurrentSpell(sphere));
        assertEquals(0, sphere.getItemDamage());
        // The sphere sits in slot 0, the book in slot 1 and the crystals in slot 2; one crystal is
        // left there after the refill.
        assertEquals(1, player().field_71071_by.func_70301_a(2).getCount());
        assertTrue(run("!use").contains(SpellGlyphData.getGlyphName(spell, world())));
        // The cost is 10 per tier step plus 10: a spell whose tier ordinal is 1 costs 20, so the
        // damage must rise from 0 to 20.
        int cost = 10 * (1 + spell.getTier().ordinal());
        assertEquals(cost, sphere.getItemDamage());
        // cooling down for 40 ticks: nothing happens
        run("!use");
        assertEquals(cost, sphere.getItemDamage());
        // a sphere with less mana than the cost stays silent
        sphere = hold(TalesItems.artifice_sphere);
        WandHelper.setSpells(sphere, spell);
        // With damage at 101 − cost, the 41 ticks outlast the 40-tick cooldown, so the later
        // silence comes from lack of mana rather than cooldown.
        sphere.setItemDamage(101 - cost);
        run("!tick 41");
        assertFalse(run("!use").contains(SpellGlyphData.getGlyphName(spell, world())));
        assertEquals(101 - cost, sphere.getItemDamage());
        // a master's spell is above the sphere's tier: the workbench binds nothing
        player().field_71071_by.clear();
        hold(TalesItems.artifice_sphere);
        run("/give Player wizardry_tales:tales_book 1 " + Spell.get("wizardry_tales:ravine").metadata());
        // The ravine book's spell is above the sphere's tier, so the workbench reports nothing
        // changed.
        assertTrue(run("!workbench").contains("nothing changed"));
    }

    @Test public void everyTalesSpellTakesTheTalesBookAndScroll() {
        Item book = Item.func_111206_d("wizardry_tales:tales_book"), scroll = Item.func_111206_d("wizardry_tales:tales_scroll");
        int n = 0;
        for (Spell spell : Spell.registry.getValuesCollection()) {
            // Only spells whose registry namespace is wizardry_tales are checked.
            if (!"wizardry_tales".equals(spell.getRegistryName().func_110624_b())) continue;
            n++;
            assertTrue(spell + " book", spell.applicableForItem(book));
            assertTrue(spell + " scroll", spell.applicableForItem(scroll));
        }
        // Requiring more than 20 matches keeps the loop from passing when it finds few or no
        // spells.
        assertTrue(n > 20);
    }
}
