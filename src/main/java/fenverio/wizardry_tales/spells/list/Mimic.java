/*
 * Binds a living target's position to the caster's. On the server, a ray hit records the caster's
 * UUID and both entities' positions in the target's entity data. onLivingUpdate runs for each
 * server-side living entity that carries this data and moves the target by the same offset the
 * caster has since moved from its recorded spot. A second hit on the same target by the same
 * caster clears the binding. The tick handler also clears it when the caster is gone or dead, when
 * a stored coordinate is invalid, or when the caster strays too far.
 */
package fenverio.wizardry_tales.spells.list;

import fenverio.wizardry_tales.WizardryTales;
import fenverio.wizardry_tales.spells.SpellErrorHandler;
import fenverio.wizardry_tales.spells.SpellItemCompatibility;

import electroblob.wizardry.item.SpellActions;
import electroblob.wizardry.spell.SpellRay;
import electroblob.wizardry.util.EntityUtils;
import electroblob.wizardry.util.ParticleBuilder;
import electroblob.wizardry.util.SpellModifiers;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.MoverType;
import net.minecraft.item.Item;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Ray spell that makes the target copy the caster's movement until released
 */
@Mod.EventBusSubscriber
public class Mimic extends SpellRay {
    
    private static final Logger logger = LogManager.getLogger(Mimic.class);

    /**
     * These are keys in the target's entity data. The C keys hold the caster's position at cast
     * time and the T keys hold the target's, and clearControl removes them all together.
     */
    public static final String NBT_MIMIC_UUID = "mimicCaster";
    public static final String NBT_CX = "mimic_cx";
    public static final String NBT_CY = "mimic_cy";
    public static final String NBT_CZ = "mimic_cz";
    public static final String NBT_TX = "mimic_tx";
    public static final String NBT_TY = "mimic_ty";
    public static final String NBT_TZ = "mimic_tz";
    public static final String NBT_UNTIL = "mimic_until";

    public Mimic() {
        super("wizardry_tales", "mimic", SpellActions.POINT, false);
        soundValues(0.6f, 1.0f, 0.2f);
        logger.debug("Mimic spell constructor called - spell registered");
    }

    @Override
    protected boolean onEntityHit(World world, Entity target, Vec3d hit, EntityLivingBase caster, Vec3d origin,
            int ticksInUse, SpellModifiers modifiers) {
        // The lambda's boolean becomes the hit result, and every rejected check returns false so
        // the hit has no effect.
        return SpellErrorHandler.safeExecute("Mimic", () -> {
            if (!SpellErrorHandler.validateSpellCast(world, caster, this, modifiers)) return false;
            if (target == null) {
                SpellErrorHandler.logWarning("onEntityHit", "Target is null", this);
                return false;
            }
            
            logger.debug("onEntityHit called - target: {}, caster: {}", 
                target.getClass().getSimpleName(), caster.func_70005_c_());
            
            // Non-living hits are turned away here, before the cast to EntityLivingBase below.
            if (!(EntityUtils.isLiving(target))) {
                logger.debug("Target is not a living entity: {}", target.getClass().getSimpleName());
                return false;
            }
            
            EntityLivingBase victim = (EntityLivingBase) target;
            if (!SpellErrorHandler.validateTarget(victim, this)) return false;
            
            logger.debug("Casting Mimic on {} by {}", victim.func_70005_c_(), caster.func_70005_c_());
            
            // On the client, the hit only draws six purple sparkles at the target's eye height and
            // reports success, because the binding lives only in the server-side entity data.
            if (world.field_72995_K) {
                // Client-side particle effects
                try {
                    logger.debug("Client side - spawning particles");
                    
                    for (int i = 0; i < 6; i++) {
                        ParticleBuilder.create(ParticleBuilder.Type.SPARKLE, world.field_73012_v, 
                            target.field_70165_t, target.field_70163_u + target.func_70047_e(), target.field_70161_v, 0.2d, false)
                            .clr(0.6f, 0f, 0.8f).spawn(world);
                    }
                } catch (Exception e) {
                    logger.debug("Particle spawning failed: {}", e.getMessage());
                }
                return true;
            }

            logger.debug("Server side - binding movement");

            // Server-side binding via NBT
            NBTTagCompound tag = victim.getEntityData();
            try {
                // If already mimicking this caster, clear (toggle)
                if (tag.func_186855_b(NBT_MIMIC_UUID) && caster.func_110124_au().equals(tag.func_186857_a(NBT_MIMIC_UUID))) {
                    clearControl(tag);
                    return true;
                }
                
                // Both starting positions are saved so the tick handler can work in offsets. The
                // target's goal is its own start plus the caster's displacement, not the caster's
                // absolute position.
                tag.func_186854_a(NBT_MIMIC_UUID, caster.func_110124_au());
                tag.func_74780_a(NBT_CX, caster.field_70165_t);
                tag.func_74780_a(NBT_CY, caster.field_70163_u);
                tag.func_74780_a(NBT_CZ, caster.field_70161_v);
                tag.func_74780_a(NBT_TX, victim.field_70165_t);
                tag.func_74780_a(NBT_TY, victim.field_70163_u);
                tag.func_74780_a(NBT_TZ, victim.field_70161_v);
                tag.func_82580_o(NBT_UNTIL); // no time limit: lasts until released
                
                logger.debug("Mimic control applied until released or target death");
                return true;
            } catch (Exception e) {
                SpellErrorHandler.logError("onEntityHit", "Failed to set NBT data: " + e.getMessage(), this);
                return false;
            }
        });
    }

    @Override
    protected boolean onBlockHit(World world, BlockPos pos, EnumFacing side, Vec3d hit, EntityLivingBase caster,
            Vec3d origin, int ticksInUse, SpellModifiers modifiers) {
        // Block hits and misses do nothing and return false.
        logger.debug("onBlockHit called - hitting block instead of entity");
        return false;
    }
    
    @Override
    protected boolean onMiss(World world, EntityLivingBase caster, Vec3d origin, Vec3d direction, int ticksInUse, SpellModifiers modifiers) {
        logger.debug("onMiss called - spell missed target");
        return false;
    }

    @Override
    public boolean applicableForItem(Item item) {
        // Which items can cast this spell is decided by SpellItemCompatibility, not here.
        return SpellItemCompatibility.isItemApplicable(item);
    }

    /**
     * The class's event-bus registration calls this for each living entity on every update. Only
     * server-side entities holding the caster key get past the early returns.
     */
    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent e) {
        try {
            EntityLivingBase ent = e.getEntityLiving();
            if (ent == null || ent.field_70170_p == null) return;
            
            World world = ent.field_70170_p;
            if (world.field_72995_K) return;
            
            NBTTagCompound tag = ent.getEntityData();
            if (!tag.func_186855_b(NBT_MIMIC_UUID)) return;
            
            UUID casterId = tag.func_186857_a(NBT_MIMIC_UUID);
            if (casterId == null) return;
            
            Entity caster = EntityUtils.getEntityByUUID(world, casterId);
            // A caster that can't be found, isn't living or is dead ends the binding, so the
            // binding does not outlive its caster.
            if (!(caster instanceof EntityLivingBase) || caster.field_70128_L) {
                clearControl(tag);
                return;
            }
            
            // Get reference coordinates
            double cx = tag.func_74769_h(NBT_CX), cy = tag.func_74769_h(NBT_CY), cz = tag.func_74769_h(NBT_CZ);
            double tx = tag.func_74769_h(NBT_TX), ty = tag.func_74769_h(NBT_TY), tz = tag.func_74769_h(NBT_TZ);
            
            // Validate coordinates
            if (!isValidCoordinate(cx) || !isValidCoordinate(cy) || !isValidCoordinate(cz) ||
                !isValidCoordinate(tx) || !isValidCoordinate(ty) || !isValidCoordinate(tz)) {
                clearControl(tag);
                return;
            }
            
            // Calculate how far the caster has moved since the cast
            double dx = caster.field_70165_t - cx, dy = caster.field_70163_u - cy, dz = caster.field_70161_v - cz;
            
            // Release control if the caster has moved too far
            double maxRange = 50.0;
            // The 50-block limit applies per axis, not to straight-line distance. A caster moving
            // 51 blocks east releases the target, but one moving 40 east and 40 north (about 57
            // blocks in a line) does not.
            if (Math.abs(dx) > maxRange || Math.abs(dy) > maxRange || Math.abs(dz) > maxRange) {
                clearControl(tag);
                return;
            }
            
            // Example: bound with the caster at (100, 64, 100) and the target at (110, 64, 105), a
            // caster now at (103, 65, 100) has offset (3, 1, 0), so the target aims for (113, 65,
            // 105).
            double newX = tx + dx, newY = ty + dy, newZ = tz + dz;
            
            // An out-of-range goal only skips this tick and keeps the binding.
            if (!isValidCoordinate(newX) || !isValidCoordinate(newY) || !isValidCoordinate(newZ)) return;
            
            BlockPos targetPos = new BlockPos(newX, newY, newZ);
            
            // Check terrain collision
            if (world.func_180495_p(targetPos).func_185904_a().func_76230_c()) {
                // A blocking block at the goal is climbed only when the target is on the ground
                // and the block above is free. newY then snaps to that upper block's integer Y, so
                // a goal at y 64.3 becomes 65. Otherwise the target stays put this tick.
                if (ent.field_70122_E && !world.func_180495_p(targetPos.func_177984_a()).func_185904_a().func_76230_c()) {
                    newY = targetPos.func_177984_a().func_177956_o();
                } else {
                    return; // Block movement
                }
            }
            
            // Check head collision
            BlockPos headPos = new BlockPos(newX, newY + 1, newZ);
            // Only targets taller than 1.0 are stopped by a blocking block one above the goal.
            if (world.func_180495_p(headPos).func_185904_a().func_76230_c() && ent.field_70131_O > 1.0f) {
                return; // Block movement
            }
            
            // Apply movement
            double deltaX = newX - ent.field_70165_t;
            double deltaY = newY - ent.field_70163_u;
            double deltaZ = newZ - ent.field_70161_v;
            ent.func_70091_d(MoverType.SELF, deltaX, deltaY, deltaZ);
            
        } catch (Exception ex) {
            WizardryTales.log.error("[Mimic] Error in living update event: " + ex.getMessage(), ex);
        }
    }

    /**
     * Validate if a coordinate is reasonable
     */
    private static boolean isValidCoordinate(double coord) {
        // Rejects NaN, infinities and any magnitude of 30,000,000 or more.
        return !Double.isNaN(coord) && !Double.isInfinite(coord) && 
               Math.abs(coord) < 30000000;
    }

    /**
     * Clear all mimic control data
     */
    private static void clearControl(NBTTagCompound tag) {
        // A stored UUID is kept as two keys with "Most" and "Least" suffixes
        tag.func_82580_o(NBT_MIMIC_UUID + "Most");
        tag.func_82580_o(NBT_MIMIC_UUID + "Least");
        tag.func_82580_o(NBT_CX);
        tag.func_82580_o(NBT_CY);
        tag.func_82580_o(NBT_CZ);
        tag.func_82580_o(NBT_TX);
        tag.func_82580_o(NBT_TY);
        tag.func_82580_o(NBT_TZ);
        tag.func_82580_o(NBT_UNTIL);
    }
}
