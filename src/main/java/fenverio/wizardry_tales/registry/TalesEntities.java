/*
 * Registers each mod entity with Forge. Network IDs come from a counter in call order, so voidbolt
 * gets 0 and midnight_guard gets 17. Inserting or reordering a line shifts the IDs of every later
 * entity, which both sides must agree on. The counter is never reset, so register must run only
 * once. Each entity's tracking range, update interval and velocity flag are passed through
 * unchanged.
 */
package fenverio.wizardry_tales.registry;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.entity.EntityVoidbolt;
import fenverio.wizardry_tales.entity.construct.EntityChantShieldVisual;
import fenverio.wizardry_tales.entity.construct.rituals.EntityRitualWizardTrader;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCircleAreaOnceCast;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCircleArray;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCropFarm;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityCustomSigil;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityRestoreSigil;
import fenverio.wizardry_tales.entity.construct.sigils.chanting.EntityZoneArray;
import fenverio.wizardry_tales.entity.familiar.EntityFamiliarCat;
import fenverio.wizardry_tales.entity.familiar.EntityFamiliarPhoenix;
import fenverio.wizardry_tales.entity.familiar.EntityFamiliarSlime;
import fenverio.wizardry_tales.entity.living.EntityMidnightGuard;
import fenverio.wizardry_tales.entity.mount.EntityFlyingCarpet;
import fenverio.wizardry_tales.entity.mount.EntityWitchBroom;
import fenverio.wizardry_tales.entity.projectile.EntityAdvancedWaterArrow;
import fenverio.wizardry_tales.entity.projectile.EntityChantingArrow;
import fenverio.wizardry_tales.entity.projectile.EntityWaterArrow;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.EntityRegistry;

/**
 * The mod's entities, each tracked for clients, and their renderers.
 */
public class TalesEntities {
    /**
     * Next mod-local entity ID. Starts at 0 and is incremented by each add.
     */
    private static int id = 0;

    /**
     * range is the tracking distance in blocks, and frequency is the number of ticks between
     * tracking updates. velocity says whether motion is sent to clients.
     */
    private static void add(Class<? extends Entity> type, String name, int range, int frequency, boolean velocity) {
        // Uses the post-increment, so this entity receives the current value and the next call
        // gets one more.
        EntityRegistry.registerModEntity(new ResourceLocation("wizardry_tales", name), type, "wizardry_tales." + name, id++,
                WizardryTales.instance, range, frequency, velocity);
    }

    public static void register() {
        // Projectiles: tracked to 64 blocks, updated every tick, with velocity so clients can move
        // them smoothly between updates.
        add(EntityVoidbolt.class, "voidbolt", 64, 1, true);
        add(EntityWaterArrow.class, "water_arrow", 64, 1, true);
        add(EntityAdvancedWaterArrow.class, "advanced_water_arrow", 64, 1, true);
        add(EntityChantingArrow.class, "chanting_arrow", 64, 1, true);
        // Updated every tick but sent no velocity.
        add(EntityChantShieldVisual.class, "chant_shield_visual", 64, 1, false);
        // Sigils, arrays and the ritual trader are tracked out to 160 blocks but updated only
        // every 10 ticks, without velocity.
        add(EntityCircleAreaOnceCast.class, "circle_area_once_cast", 160, 10, false);
        add(EntityCircleArray.class, "circle_array", 160, 10, false);
        add(EntityCustomSigil.class, "custom_sigil", 160, 10, false);
        add(EntityZoneArray.class, "zone_array", 160, 10, false);
        add(EntityCropFarm.class, "crop_farm", 160, 10, false);
        add(EntityRestoreSigil.class, "restore_sigil", 160, 10, false);
        add(EntityRitualWizardTrader.class, "ritual_wizard_trader", 160, 10, false);
        // Familiars and the midnight guard are updated every 3 ticks with velocity. The two mounts
        // below are updated every tick.
        add(EntityFamiliarCat.class, "familiar_cat", 80, 3, true);
        add(EntityFamiliarPhoenix.class, "familiar_phoenix", 80, 3, true);
        add(EntityFamiliarSlime.class, "familiar_slime", 80, 3, true);
        add(EntityFlyingCarpet.class, "flying_carpet", 80, 1, true);
        add(EntityWitchBroom.class, "witch_broom", 80, 1, true);
        add(EntityMidnightGuard.class, "midnight_guard", 80, 3, true);
    }
}
