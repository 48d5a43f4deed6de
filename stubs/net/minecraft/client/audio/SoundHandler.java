// Stand-in for Minecraft 1.12.2's SoundHandler: hands sounds to the SoundManager.
package net.minecraft.client.audio;

import net.minecraft.client.settings.GameSettings;

public class SoundHandler {
    public final SoundManager field_147694_f;

    public SoundHandler(GameSettings options) { field_147694_f = new SoundManager(this, options); }

    public void func_147682_a(ISound sound) { field_147694_f.func_148611_c(sound); }
}
