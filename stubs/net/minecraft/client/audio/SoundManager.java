// Stand-in for Minecraft 1.12.2's SoundManager: posts PlaySoundEvent and records each sound it starts (no audio device).
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.settings.GameSettings;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;

public class SoundManager {
    /** Stand-in record: every sound started, in order. */
    public final List<ISound> played = new ArrayList<>();

    public SoundManager(SoundHandler handler, GameSettings options) { }

    public void func_148611_c(ISound sound) {
        PlaySoundEvent event = new PlaySoundEvent(this, sound);
        MinecraftForge.EVENT_BUS.post(event);
        sound = event.getResultSound();
        if (sound != null) played.add(sound);
    }
}
