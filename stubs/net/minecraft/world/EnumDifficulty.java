// Stand-in for Minecraft 1.12.2's EnumDifficulty: only what wizardry_tales calls.
package net.minecraft.world;

public enum EnumDifficulty {
    PEACEFUL, EASY, NORMAL, HARD;
    public int getDifficultyId() { return ordinal(); }
}
