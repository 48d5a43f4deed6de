// Stand-in for Minecraft 1.12.2's Items: the vanilla items the code names, plus an ItemBlock for each vanilla block.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemBucket;
import net.minecraft.item.ItemPotion;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Items {
    public static final Item field_190931_a = reg(0, "air", new ItemBlock(Blocks.field_150350_a));
    public static final Item BUCKET = reg(325, "bucket", new ItemBucket(Blocks.field_150350_a).func_77655_b("bucket").func_77625_d(16));
    public static final Item WATER_BUCKET = reg(326, "water_bucket", new ItemBucket(Blocks.field_150358_i).func_77655_b("bucketWater"));
    public static final Item LAVA_BUCKET = reg(327, "lava_bucket", new ItemBucket(Blocks.field_150356_k).func_77655_b("bucketLava"));
    public static final Item field_151045_i = reg(264, "diamond", new Item());
    public static final Item STICK = reg(280, "stick", new Item());
    public static final Item field_151114_aO = reg(348, "glowstone_dust", new Item().func_77655_b("yellowDust"));
    public static final Item DIAMOND_AXE = reg(279, "diamond_axe", new Item().func_77625_d(1).func_77656_e(1561).func_77655_b("hatchetDiamond"));
    public static final Item POTIONITEM = reg(373, "potion", new ItemPotion().func_77655_b("potion"));
    public static final Item field_151069_bo = reg(374, "glass_bottle", new Item().func_77655_b("glassBottle"));

    static {
        // Every registered block still mapped to air, fire and liquids included, gets a plain
        // ItemBlock under id -1, whereas vanilla leaves blocks such as fire without an item.
        for (Block b : ForgeRegistries.BLOCKS.getValuesCollection())
            if (Item.getItemFromBlock(b) == field_190931_a && b != Blocks.field_150350_a && b.getRegistryName() != null) reg(-1, b.getRegistryName().toString(), new ItemBlock(b));
    }

    private static Item reg(int id, String name, Item item) {
        if (item.getUnlocalizedName().equals("item.null")) item.func_77655_b(name);
        Item.register(id, name, item);
        return item;
    }
}
