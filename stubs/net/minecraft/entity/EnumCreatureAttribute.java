// Stand-in for Minecraft 1.12.2's EnumCreatureAttribute: only what wizardry_tales calls.
package net.minecraft.entity;

public enum EnumCreatureAttribute { UNDEFINED, UNDEAD, ARTHROPOD, ILLAGER }
