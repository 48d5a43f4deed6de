// Stand-in for Minecraft 1.12.2's IMob: only what wizardry_tales calls.
package net.minecraft.entity.monster;

public interface IMob {}
