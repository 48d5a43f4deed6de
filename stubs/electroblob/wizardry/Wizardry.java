// Stand-in for Electroblob's Wizardry main mod class: its settings, and the registration of what wizardry_tales uses from it.
package electroblob.wizardry;

import electroblob.wizardry.data.WizardData;
import electroblob.wizardry.entity.living.EntityWizard;
import electroblob.wizardry.registry.Spells;
import electroblob.wizardry.registry.WizardryBlocks;
import electroblob.wizardry.registry.WizardryItems;
import electroblob.wizardry.registry.WizardryPotions;
import electroblob.wizardry.registry.WizardrySounds;
import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.tileentity.TileEntityStatue;
import electroblob.wizardry.tileentity.TileEntityTimer;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.potion.Potion;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.EntityRegistry;
import net.minecraftforge.fml.common.registry.GameRegistry;

@Mod(modid = Wizardry.MODID, name = "Electroblob's Wizardry")
@Mod.EventBusSubscriber(modid = Wizardry.MODID)
public class Wizardry {
    public static final String MODID = "ebwizardry";
    /**
     * Fixed defaults, since this stub reads no config file, whereas the real mod takes these
     * settings from its configuration.
     */
    public static Settings settings = new Settings();

    public static class Settings {
        public boolean replaceVanillaFallDamage = true;
        public ResourceLocation[] mindControlTargetsBlacklist = {};
    }

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        WizardData.registerCapability();
        GameRegistry.registerTileEntity(TileEntityTimer.class, new ResourceLocation(MODID, "timer"));
        GameRegistry.registerTileEntity(TileEntityStatue.class, new ResourceLocation(MODID, "statue"));
        EntityRegistry.registerModEntity(new ResourceLocation(MODID, "wizard"), EntityWizard.class, MODID + ".wizard", 0, this, 80, 3, true);
    }

    @SubscribeEvent public static void createRegistries(RegistryEvent.NewRegistry event) { Spell.createRegistry(); }
    /**
     * These handlers register only the listed blocks, items, potions, sounds and spell, while the
     * real mod registers all of its content in these events.
     */
    @SubscribeEvent public static void registerBlocks(RegistryEvent.Register<Block> event) { event.getRegistry().registerAll(WizardryBlocks.ice_statue, WizardryBlocks.magic_light); }
    @SubscribeEvent public static void registerItems(RegistryEvent.Register<Item> event) { event.getRegistry().registerAll(WizardryItems.spell_book, WizardryItems.magic_crystal); }
    @SubscribeEvent public static void registerPotions(RegistryEvent.Register<Potion> event) { event.getRegistry().registerAll(WizardryPotions.frost, WizardryPotions.paralysis, WizardryPotions.mind_control, WizardryPotions.decay); }
    @SubscribeEvent public static void registerSounds(RegistryEvent.Register<SoundEvent> event) { event.getRegistry().registerAll(WizardrySounds.ENTITY_DARKNESS_ORB_HIT, WizardrySounds.MISC_DISCOVER_SPELL, WizardrySounds.ENTITY_BUBBLE_POP); }
    @SubscribeEvent public static void registerSpells(RegistryEvent.Register<Spell> event) { event.getRegistry().register(Spells.none); }
}
