package fenverio.wizardry_tales.chanting;

import fenverio.wizardry_tales.TalesTest;
import fenverio.wizardry_tales.registry.TalesItems;
import net.minecraft.entity.passive.EntitySheep;
import net.minecraft.inventory.EntityEquipmentSlot;
import net.minecraft.item.ItemStack;
import org.junit.Test;

public class ChantProbeTmp extends TalesTest {
    @Test public void probe() {
        run("/gamemode creative", "/chanting unlock everything");
        goTo(13900, 13900);
        System.out.println("P1 " + run("/give Player diamond_axe 1 200", "!hold 0", "!state"));
        System.out.println("P1b dmg=" + player().getHeldItemMainhand().getItemDamage() + " " + player().getHeldItemMainhand().func_77973_b().func_77645_m());
        System.out.println("P2 " + run("mana, repair") + " dmg=" + player().getHeldItemMainhand().getItemDamage());
        EntitySheep s = spawn(new EntitySheep(world()), 13900.5, 4, 13903.5);
        float h = s.field_70131_O;
        System.out.println("P3 " + run("!aim 13900.5 4.5 13903.5", "mana, shape entity, growth", "!tick 5") + " h=" + h + " -> " + s.field_70131_O + " data=" + s.getEntityData() + " attr=" + s.func_110148_a(com.artemis.artemislib.util.attributes.ArtemisLibAttributes.ENTITY_HEIGHT) + " cap=" + s.hasCapability(com.artemis.artemislib.compatibilities.sizeCap.SizeCapPro.sizeCapability, null) + " dead=" + s.field_70128_L + " ticks=" + s.field_70173_aa);
        if (s.func_110148_a(com.artemis.artemislib.util.attributes.ArtemisLibAttributes.ENTITY_HEIGHT) != null) System.out.println("P3b " + s.func_110148_a(com.artemis.artemislib.util.attributes.ArtemisLibAttributes.ENTITY_HEIGHT).func_111126_e() + " trans=" + s.getCapability(com.artemis.artemislib.compatibilities.sizeCap.SizeCapPro.sizeCapability, null).getTrans());
        System.out.println("P4 " + run("/tp Player 13920 4 13900", "/gamemode survival", "!aim 13920.5 3.9 13925.5", "mana, set range 30, shape block, ignite", "!block 13920 4 13925", "!block 13920 3 13925", "!state"));
        System.out.println("P5 " + run("/tp Player 13940 4 13900", "!aim 13940.5 3.9 13905.5", "mana, element fire, power 4, shape block, explode", "!tick 1"));
        for (int x = -4; x <= 4; x++) for (int y = 0; y <= 5; y++) for (int z = 1; z <= 9; z++) { String b = block(13940 + x, y, 13900 + z); if (!b.contains("air") && y > 2) System.out.println("P5b " + x + " " + y + " " + z + " " + b); }
    }
}
