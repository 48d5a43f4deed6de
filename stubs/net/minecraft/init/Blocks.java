// Stand-in for Minecraft 1.12.2's Blocks: the vanilla blocks the code names, registered under minecraft: ids.
package net.minecraft.init;

import net.minecraft.block.*;

/**
 * Exposes only the listed blocks, and loading this class also runs BlockFire.init(), which vanilla
 * runs once during bootstrap.
 */
public class Blocks {
    public static final Block field_150350_a = get("air");
    public static final Block field_150348_b = get("stone");
    public static final Block field_150349_c = get("grass");
    public static final Block field_150346_d = get("dirt");
    public static final Block COBBLESTONE = get("cobblestone");
    public static final Block PLANKS = get("planks");
    public static final Block BEDROCK = get("bedrock");
    public static final BlockDynamicLiquid field_150358_i = get("flowing_water");
    public static final BlockStaticLiquid field_150355_j = get("water");
    public static final BlockDynamicLiquid field_150356_k = get("flowing_lava");
    public static final BlockStaticLiquid field_150353_l = get("lava");
    public static final Block GOLD_ORE = get("gold_ore");
    public static final Block IRON_ORE = get("iron_ore");
    public static final Block COAL_ORE = get("coal_ore");
    public static final Block DIAMOND_ORE = get("diamond_ore");
    public static final Block LOG = get("log");
    public static final BlockLeaves LEAVES = get("leaves");
    public static final Block SPONGE = get("sponge");
    public static final Block GLASS = get("glass");
    public static final BlockWeb field_150321_G = get("web");
    /**
     * Typed as BlockBush here, while vanilla declares TALLGRASS as BlockTallGrass.
     */
    public static final BlockBush TALLGRASS = get("tallgrass");
    public static final Block WOOL = get("wool");
    public static final BlockFlower YELLOW_FLOWER = get("yellow_flower");
    public static final BlockTNT field_150335_W = get("tnt");
    public static final Block field_150343_Z = get("obsidian");
    public static final BlockFire field_150480_ab = get("fire");
    public static final Block field_150474_ac = get("mob_spawner");
    public static final BlockChest CHEST = get("chest");
    public static final BlockCrops WHEAT = get("wheat");
    public static final Block field_150458_ak = get("farmland");
    public static final BlockDoor OAK_DOOR = get("wooden_door");
    public static final Block LEVER = get("lever");
    public static final BlockPressurePlate STONE_PRESSURE_PLATE = get("stone_pressure_plate");
    public static final Block STONE_BUTTON = get("stone_button");
    public static final Block SNOW_LAYER = get("snow_layer");
    public static final Block field_150432_aD = get("ice");
    public static final Block field_150426_aN = get("glowstone");
    public static final Block field_150417_aV = get("stonebrick");
    public static final Block field_150411_aY = get("iron_bars");
    public static final Block field_150395_bd = get("vine");
    public static final Block NETHER_WART = get("nether_wart");
    public static final Block field_150479_bC = get("tripwire_hook");
    public static final Block field_150473_bD = get("tripwire");
    public static final Block COMMAND_BLOCK = get("command_block");
    public static final Block REPEATING_COMMAND_BLOCK = get("repeating_command_block");
    public static final Block CHAIN_COMMAND_BLOCK = get("chain_command_block");
    static { BlockFire.init(); }

    @SuppressWarnings("unchecked")
    private static <T extends Block> T get(String name) {
        Block b = Block.vanillaBlock(name);
        if (b == null) throw new IllegalStateException("Invalid Block requested: " + name);
        return (T) b;
    }
}
