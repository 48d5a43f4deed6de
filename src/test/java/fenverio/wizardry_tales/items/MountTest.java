package fenverio.wizardry_tales.items;

import static org.junit.Assert.*;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.entity.mount.EntityFlyingCarpet;
import fenverio.wizardry_tales.registry.TalesItems;

import net.minecraft.entity.Entity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

import org.junit.After;
import org.junit.Test;

public class MountTest extends TalesTest {
    static void hold(Item item) {
        player().field_71071_by.currentItem = 0;
        player().field_71071_by.func_70299_a(0, new ItemStack(item));
    }

    @After public void off() { player().dismountRidingEntity(); }

    @Test public void carpetIsPlacedMountedAndFlies() {
        goTo(3100, 3010);
        run("/gamemode survival", "!look 0 -60");
        hold(TalesItems.flying_carpet);
        System.out.println(run("!use"));
        Entity carpet = player().func_184187_bx();
        assertTrue(carpet instanceof EntityFlyingCarpet);
        assertTrue(player().field_71071_by.func_70301_a(0).func_190926_b());
        System.out.println(carpet.field_70163_u + " " + carpet.field_70161_v);
        for (int i = 0; i < 5; i++) {
            game.clientPlayer().field_191988_bg = 1;
            tick(1);
            System.out.println(carpet.field_70163_u + " " + carpet.field_70161_v+ " "+game.clientPlayer().func_184187_bx()+" "+game.clientPlayer().func_184187_bx().field_70161_v);
        }
    }
}
