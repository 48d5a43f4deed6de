// Stand-in for Minecraft 1.12.2's IAnimals: marker of animals and mobs.
package net.minecraft.entity.passive;

public interface IAnimals {}
