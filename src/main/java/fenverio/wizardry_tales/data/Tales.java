/*
 * Holds the mod's settings as static objects whose public fields Forge's config system binds under
 * the mod id "wizardry_tales". Each nested class becomes a category named after its static field.
 * The field initialisers are the defaults used when no stored value exists.
 */
package fenverio.wizardry_tales.data;

import net.minecraftforge.common.config.Config;

@Config(modid = "wizardry_tales")
public class Tales {
    public static Chanting chanting = new Chanting();

    public static Mp mp = new Mp();

    public static Effects effects = new Effects();

    public static class Chanting {
        public String keyword = "mana";
        public boolean chanting = true;
        /**
         * Defaults to an empty array, so no power is disabled unless the config lists some.
         */
        public String[] disabledPowers = new String[0];
        public boolean debug = false;

        public boolean restoreEnabled = true;
        public boolean restoreExplosions = true;
        public boolean restoreModdedDestruction = true;
        public boolean restoreFire = true;
        public boolean restoreWater = true;
        public boolean restoreLava = true;
        public boolean restoreCropDamage = true;
        public boolean restoreWitherDamage = true;
        public boolean restoreMobGriefing = true;
        public boolean restoreLeafDecay = false;
        public boolean restorePlayerMining = false;
        public boolean restorePlayerPlacement = false;
        /**
         * Three integer caps on restoration work. They are plain ints with defaults 20000, 4096
         * and 64, and nothing here checks their range.
         */
        public int restoreMaxRecordedBlocks = 20000;
        public int restoreMaxBlocksPerCast = 4096;
        public int restoreBlocksPerTick = 64;

        public boolean resurrectEnabled = true;
        public boolean resurrectAllowBosses = false;
        public boolean resurrectAllowTamedMobs = true;
        public boolean resurrectAllowHostileMobs = true;
        public boolean resurrectAllowPassiveMobs = true;
        public int resurrectMaxAgeMinutes = 30;
        public int resurrectMaxRecords = 500;
    }

    /**
     * Mana-pool settings; the two discovery amounts are doubles, so fractional values can be
     * configured.
     */
    public static class Mp {
        public boolean manaPool = true;
        public double spell_discovery_mana = 5;
        public double chant_discovery_mana = 5;
    }

    /**
     * A single switch with no other settings in its category.
     */
    public static class Effects {
        public boolean enabled = true;
    }
}
