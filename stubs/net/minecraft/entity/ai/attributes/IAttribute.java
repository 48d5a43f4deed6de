// Stand-in for Minecraft 1.12.2's IAttribute: only what wizardry_tales calls.
package net.minecraft.entity.ai.attributes;

import javax.annotation.Nullable;

public interface IAttribute {
    String func_111108_a();
    double clampValue(double value);
    double func_111110_b();
    boolean getShouldWatch();
    @Nullable IAttribute getParent();
}
