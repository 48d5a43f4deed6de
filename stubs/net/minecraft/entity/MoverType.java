// Stand-in for Minecraft 1.12.2's MoverType: only what wizardry_tales calls.
package net.minecraft.entity;

public enum MoverType { SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER }
