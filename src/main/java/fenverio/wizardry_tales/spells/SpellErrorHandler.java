/*
 * Guards spell code so that bad input or thrown exceptions become a false or fallback result plus
 * a log line, instead of propagating. The validate methods check inputs in a fixed order and stop
 * at the first failure. validatePlayer reuses validateTarget before its own check. safeExecute
 * runs caller code through SpellLogic, and the safeGet methods return a given fallback for missing
 * or non-finite numbers. All logging goes through three helpers that tag the message with the
 * calling method and the spell's registry name.
 */
package fenverio.wizardry_tales.spells;

import fenverio.wizardry_tales.WizardryTales;

import electroblob.wizardry.spell.Spell;
import electroblob.wizardry.util.SpellModifiers;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.world.World;

public class SpellErrorHandler {
    
    /**
     * Null checks come first so the later field reads cannot throw. A null spell is logged with no
     * spell, so its name shows as Unknown.
     */
    public static boolean validateSpellCast(World world, EntityLivingBase caster, Spell spell, SpellModifiers modifiers) {
        try {
            if (world == null) {
                logError("validateSpellCast", "World is null", spell);
                return false;
            }
            if (caster == null) {
                logError("validateSpellCast", "Caster is null", spell);
                return false;
            }
            if (spell == null) {
                logError("validateSpellCast", "Spell is null", null);
                return false;
            }
            if (modifiers == null) {
                logError("validateSpellCast", "SpellModifiers is null", spell);
                return false;
            }
            
            if (caster.field_70128_L) {
                logWarning("validateSpellCast", "Caster is dead", spell);
                return false;
            }
            
            // The loaded-position check runs only on the server side. On the client it is skipped,
            // and a living caster passes.
            if (!world.field_72995_K && !world.func_175667_e(caster.func_180425_c())) {
                logWarning("validateSpellCast", "Caster position not loaded", spell);
                return false;
            }
            
            return true;
        } catch (Exception e) {
            logError("validateSpellCast", "Exception during validation: " + e.getMessage(), spell, e);
            return false;
        }
    }
    
    public static boolean safeExecute(String spellName, SpellLogic spellLogic) {
        try {
            // Any Exception from the logic, checked or not, becomes false. An Error is not caught
            // and still propagates.
            return spellLogic.execute();
        } catch (Exception e) {
            logError("safeExecute", "Exception in spell " + spellName + ": " + e.getMessage(), null, e);
            return false;
        }
    }
    
    /**
     * Null, dead or world-less targets each return false with a warning rather than an error.
     */
    public static boolean validateTarget(EntityLivingBase target, Spell spell) {
        try {
            if (target == null) {
                logWarning("validateTarget", "Target is null", spell);
                return false;
            }
            if (target.field_70128_L) {
                logWarning("validateTarget", "Target is dead", spell);
                return false;
            }
            if (target.field_70170_p == null) {
                logWarning("validateTarget", "Target world is null", spell);
                return false;
            }
            return true;
        } catch (Exception e) {
            logError("validateTarget", "Exception during target validation: " + e.getMessage(), spell, e);
            return false;
        }
    }
    
    public static boolean validatePlayer(EntityPlayer player, Spell spell) {
        try {
            if (!validateTarget(player, spell)) {
                return false;
            }
            
            if (player.field_71075_bZ == null) {
                logWarning("validatePlayer", "Player capabilities is null", spell);
                return false;
            }
            
            return true;
        } catch (Exception e) {
            logError("validatePlayer", "Exception during player validation: " + e.getMessage(), spell, e);
            return false;
        }
    }
    
    /**
     * Null arguments return the fallback silently, while a null, NaN or infinite value logs a
     * warning first. For example, a NaN property with fallback 5 returns 5.
     */
    public static float safeGetSpellProperty(Spell spell, String property, float fallback) {
        try {
            if (spell == null || property == null) {
                return fallback;
            }
            
            Number value = spell.getProperty(property);
            if (value == null || !Float.isFinite(value.floatValue())) {
                logWarning("safeGetSpellProperty", "Invalid property value for " + property, spell);
                return fallback;
            }
            
            return value.floatValue();
        } catch (Exception e) {
            logError("safeGetSpellProperty", "Exception getting property: " + e.getMessage(), spell, e);
            return fallback;
        }
    }
    
    public static float safeGetSpellModifier(SpellModifiers modifiers, String modifier, float fallback) {
        try {
            if (modifiers == null || modifier == null) {
                return fallback;
            }
            
            // Unlike the property getter, a NaN or infinite modifier falls back without logging.
            float value = modifiers.get(modifier);
            if (Float.isNaN(value) || Float.isInfinite(value)) {
                return fallback;
            }
            
            return value;
        } catch (Exception e) {
            logError("safeGetSpellModifier", "Exception getting modifier: " + e.getMessage(), null, e);
            return fallback;
        }
    }
    
    /**
     * The name lookup is wrapped so that a failing getRegistryName leaves the name as Unknown
     * instead of breaking the log call. The output looks like "[SpellErrorHandler.safeExecute]
     * Exception in spell x: msg (Spell: Unknown)" with the stack trace attached.
     */
    public static void logError(String method, String message, Spell spell, Exception e) {
        String spellName = "Unknown";
        try {
            if (spell != null && spell.getRegistryName() != null) {
                spellName = spell.getRegistryName().toString();
            }
        } catch (Exception ignored) {
        }
        WizardryTales.log.error("[SpellErrorHandler." + method + "] " + message + " (Spell: " + spellName + ")", e);
    }
    
    /**
     * Uses the same message format as the four-argument form, but with no exception or stack
     * trace.
     */
    public static void logError(String method, String message, Spell spell) {
        String spellName = "Unknown";
        try {
            if (spell != null && spell.getRegistryName() != null) {
                spellName = spell.getRegistryName().toString();
            }
        } catch (Exception ignored) {
        }
        WizardryTales.log.error("[SpellErrorHandler." + method + "] " + message + " (Spell: " + spellName + ")");
    }
    
    /**
     * Logs at warn level. It is used for states such as a dead caster or unloaded position, while
     * null inputs and exceptions go to error.
     */
    public static void logWarning(String method, String message, Spell spell) {
        String spellName = "Unknown";
        try {
            if (spell != null && spell.getRegistryName() != null) {
                spellName = spell.getRegistryName().toString();
            }
        } catch (Exception ignored) {
        }
        WizardryTales.log.warn("[SpellErrorHandler." + method + "] " + message + " (Spell: " + spellName + ")");
    }
    
    @FunctionalInterface
    public interface SpellLogic {
        boolean execute() throws Exception;
    }
}
