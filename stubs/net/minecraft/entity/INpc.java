// Stand-in for Minecraft 1.12.2's INpc: only what wizardry_tales calls.
package net.minecraft.entity;

public interface INpc {}
