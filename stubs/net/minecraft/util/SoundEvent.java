// Stand-in for Minecraft 1.12.2's SoundEvent: a named sound (nothing is played).
package net.minecraft.util;

import net.minecraft.util.registry.RegistryNamespaced;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class SoundEvent extends IForgeRegistryEntry.Impl<SoundEvent> {
    public static final RegistryNamespaced<ResourceLocation, SoundEvent> REGISTRY = GameData.getWrapper(SoundEvent.class);
    private final ResourceLocation soundName;

    public SoundEvent(ResourceLocation soundName) { this.soundName = soundName; }
    @Override public String toString() { return soundName.toString(); }
}
