// Stand-in for Minecraft 1.12.2's ITickable: only what wizardry_tales calls.
package net.minecraft.util;

public interface ITickable {
    void func_73660_a();
}
