/*
 * Creates the mod's blocks and items and registers them in Forge's registry events, storing each
 * instance in a public static field for other code to use. The block handler must run before the
 * item handler: the candle's ItemBlock is built from the candle block and copies its registry
 * name. Forge fires block registration before item registration, so candle is set by then. The
 * same event registers the candle's tile entity under the block's name.
 */
package fenverio.wizardry_tales.registry;

import fenverio.wizardry_tales.blocks.BlockCandle;
import fenverio.wizardry_tales.blocks.BlockChantRedstoneSource;
import fenverio.wizardry_tales.blocks.tile.TileEntityCandle;
import fenverio.wizardry_tales.entity.mount.EntityWitchBroom;
import fenverio.wizardry_tales.items.ArtificeSphere;
import fenverio.wizardry_tales.items.ChantStartingTrader;
import fenverio.wizardry_tales.items.ItemFlyingCarpet;
import fenverio.wizardry_tales.items.ItemWitchBroom;

import electroblob.wizardry.item.ItemScroll;
import electroblob.wizardry.item.ItemSpellBook;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * The mod's items and blocks, registered in Forge's registry events.
 */
@Mod.EventBusSubscriber(modid = "wizardry_tales")
public class TalesItems {
    /**
     * These fields stay null until registerItems runs. TalesTabs builds its tab icons from
     * flying_carpet and chant_starting_trader.
     */
    public static Item flying_carpet, chant_starting_trader, artifice_sphere, tales_book, tales_scroll, candle_item;
    public static Item wooden_witch_broom, golden_witch_broom, iron_witch_broom, diamond_witch_broom;
    public static Block candle, chant_redstone_source;

    @SubscribeEvent
    public static void registerBlocks(RegistryEvent.Register<Block> event) {
        // Only the candle receives a translation key here.
        candle = new BlockCandle().setRegistryName("wizardry_tales", "candle").setUnlocalizedName("wizardry_tales:candle");
        chant_redstone_source = new BlockChantRedstoneSource().setRegistryName("wizardry_tales", "chant_redstone_source");
        event.getRegistry().registerAll(candle, chant_redstone_source);
        // Tile entity ID reuses the candle's registry name, so saved tile data is tied to this
        // name.
        GameRegistry.registerTileEntity(TileEntityCandle.class, new ResourceLocation("wizardry_tales", "candle"));
    }

    @SubscribeEvent
    public static void registerItems(RegistryEvent.Register<Item> event) {
        IForgeRegistry<Item> registry = event.getRegistry();
        // Assigning inside the register call makes the field and the registry hold the same
        // instance.
        registry.register(flying_carpet = new ItemFlyingCarpet());
        registry.register(chant_starting_trader = new ChantStartingTrader());
        registry.register(artifice_sphere = new ArtificeSphere());
        // The book and scroll are Wizardry's generic classes with this mod's registry name and
        // translation key, placed in the Items creative tab.
        registry.register(tales_book = new ItemSpellBook().setRegistryName("wizardry_tales", "tales_book").func_77655_b("wizardry_tales:tales_book").func_77637_a(TalesTabs.Items));
        registry.register(tales_scroll = new ItemScroll().setRegistryName("wizardry_tales", "tales_scroll").func_77655_b("wizardry_tales:tales_scroll").func_77637_a(TalesTabs.Items));
        // The item form of the candle block shares the block's registry name. It would fail if the
        // block event had not run first.
        registry.register(candle_item = new ItemBlock(candle).setRegistryName(candle.getRegistryName()));
        // The four brooms differ only in name and BroomTier.
        registry.register(wooden_witch_broom = new ItemWitchBroom("wooden_witch_broom", EntityWitchBroom.BroomTier.WOODEN));
        registry.register(golden_witch_broom = new ItemWitchBroom("golden_witch_broom", EntityWitchBroom.BroomTier.GOLDEN));
        registry.register(iron_witch_broom = new ItemWitchBroom("iron_witch_broom", EntityWitchBroom.BroomTier.IRON));
        registry.register(diamond_witch_broom = new ItemWitchBroom("diamond_witch_broom", EntityWitchBroom.BroomTier.DIAMOND));
    }
}
