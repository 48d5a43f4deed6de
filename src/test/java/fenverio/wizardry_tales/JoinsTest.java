package fenverio.wizardry_tales;

import static org.junit.Assert.*;

import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.init.Items;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;

import org.junit.Test;

public class JoinsTest extends TalesTest {
    @Test public void probe() {
        goTo(8000, 8000);
        run("/gamemode survival", "/chanting unlock everything", "!tick 1");
        System.out.println("T1 " + run("mana, duration 1, transform chicken") + player().func_110138_aP() + " " + player().field_70131_O);
        tick(25);
        System.out.println("T2 " + player().func_110138_aP() + " " + player().field_70131_O);
        EntitySheep s = spawn(new EntitySheep(world()), 8003.5, 4, 8000.5);
        s.func_184201_a(EntityEquipmentSlot.MAINHAND, new ItemStack(Items.STICK));
        System.out.println("D1 " + run("!aim 8003.5 4.5 8000.5", "mana, shape entity, duration 1, disarm") + s.func_184614_ca());
        tick(25);
        System.out.println("D2 " + s.func_184614_ca());
        System.out.println("B1 " + run("!aim 8000.5 3.9 8004.5", "mana, shape block, duration 1, barricade", "!block 8000 4 8003", "!block 8000 5 8003"));
        tick(25);
        System.out.println("B2 " + run("!block 8000 4 8003", "!block 8000 5 8003"));
        System.out.println("S1 " + run("/setblock 8006 4 8000 minecraft:mob_spawner", "!aim 8006.5 4.5 8000.5", "mana, shape block, duration 1, disarm", "!block 8006 4 8000"));
        tick(25);
        System.out.println("S2 " + run("!block 8006 4 8000"));
    }
}
