/*
 * Creates every spell of the mod during Wizardry's Spell registry event and registers all thirty
 * in one call. Only the two water-arrow spells are kept in static fields. They share one class and
 * differ only by name and by the constructor of the projectile they fire. The other spells are
 * created inline and can only be reached through the registry afterwards.
 */
package fenverio.wizardry_tales.spells;

import fenverio.wizardry_tales.entity.projectile.EntityAdvancedWaterArrow;
import fenverio.wizardry_tales.entity.projectile.EntityWaterArrow;
import fenverio.wizardry_tales.spells.list.ChainShackles;
import fenverio.wizardry_tales.spells.list.CombustionRay;
import fenverio.wizardry_tales.spells.list.CryoLash;
import fenverio.wizardry_tales.spells.list.DangerSense;
import fenverio.wizardry_tales.spells.list.DeathsPact;
import fenverio.wizardry_tales.spells.list.FrigidHalo;
import fenverio.wizardry_tales.spells.list.FrozenEcho;
import fenverio.wizardry_tales.spells.list.GhastlyVisage;
import fenverio.wizardry_tales.spells.list.GraspingRoots;
import fenverio.wizardry_tales.spells.list.LavaLure;
import fenverio.wizardry_tales.spells.list.Magnetize;
import fenverio.wizardry_tales.spells.list.ManaLoop;
import fenverio.wizardry_tales.spells.list.Mimic;
import fenverio.wizardry_tales.spells.list.MindJab;
import fenverio.wizardry_tales.spells.list.NaturesBane;
import fenverio.wizardry_tales.spells.list.NaturesGift;
import fenverio.wizardry_tales.spells.list.PermanentMindControl;
import fenverio.wizardry_tales.spells.list.Phasing;
import fenverio.wizardry_tales.spells.list.PortableArcane;
import fenverio.wizardry_tales.spells.list.Ravine;
import fenverio.wizardry_tales.spells.list.SoulBurn;
import fenverio.wizardry_tales.spells.list.SoulHarvest;
import fenverio.wizardry_tales.spells.list.SpiritBond;
import fenverio.wizardry_tales.spells.list.ThornArmor;
import fenverio.wizardry_tales.spells.list.UmbraSphere;
import fenverio.wizardry_tales.spells.list.Voidbolt;
import fenverio.wizardry_tales.spells.list.VoltaicStep;
import fenverio.wizardry_tales.spells.list.WildfireSurge;
import fenverio.wizardry_tales.spells.list.WaterArrow;

import electroblob.wizardry.spell.Spell;

import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * Every spell of the mod, registered in Wizardry's spell registry.
 */
@Mod.EventBusSubscriber(modid = "wizardry_tales")
public class TalesSpells {
    /**
     * Null until register runs.
     */
    public static Spell water_arrow, advanced_water_arrow;

    @SubscribeEvent
    public static void register(RegistryEvent.Register<Spell> event) {
        // The constructor reference serves as the Function<World, projectile> that WaterArrow
        // calls on each cast.
        water_arrow = new WaterArrow("water_arrow", EntityWaterArrow::new);
        advanced_water_arrow = new WaterArrow("advanced_water_arrow", EntityAdvancedWaterArrow::new);
        // Registers the two stored spells first, then one new instance of each other spell class.
        event.getRegistry().registerAll(water_arrow, advanced_water_arrow,
                new ChainShackles(),
                new CombustionRay(),
                new CryoLash(),
                new DangerSense(),
                new DeathsPact(),
                new FrigidHalo(),
                new FrozenEcho(),
                new GhastlyVisage(),
                new GraspingRoots(),
                new LavaLure(),
                new Magnetize(),
                new ManaLoop(),
                new Mimic(),
                new MindJab(),
                new NaturesBane(),
                new NaturesGift(),
                new PermanentMindControl(),
                new Phasing(),
                new PortableArcane(),
                new Ravine(),
                new SoulBurn(),
                new SoulHarvest(),
                new SpiritBond(),
                new ThornArmor(),
                new UmbraSphere(),
                new Voidbolt(),
                new VoltaicStep(),
                new WildfireSurge());
    }
}
