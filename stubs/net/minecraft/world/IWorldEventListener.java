// Stand-in for Minecraft 1.12.2's IWorldEventListener: told of the sounds a world plays (the integrated client hears the server world through it).
package net.minecraft.world;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

public interface IWorldEventListener {
    void playSoundToAllNearExcept(EntityPlayer except, SoundEvent sound, SoundCategory category, double x, double y, double z, float volume, float pitch);
}
