// Stand-in for Forge 1.12.2's client SoundEvent: base of the sound events, carrying the SoundManager.
package net.minecraftforge.client.event.sound;

import net.minecraft.client.audio.SoundManager;
import net.minecraftforge.fml.common.eventhandler.Event;

public class SoundEvent extends Event {
    private final SoundManager manager;

    public SoundEvent(SoundManager manager) { this.manager = manager; }

    public SoundManager getManager() { return manager; }
}
