// Stand-in for Minecraft 1.12.2's SetVisibility: which faces of a render section can see which (patched by PhasingVisibilityTransformer).
package net.minecraft.client.renderer.chunk;

import java.util.BitSet;

import net.minecraft.util.EnumFacing;

public class SetVisibility {
    private static final int COUNT = EnumFacing.values().length;
    private final BitSet bits = new BitSet(COUNT * COUNT);

    public void setVisible(EnumFacing from, EnumFacing to, boolean visible) {
        bits.set(from.ordinal() + to.ordinal() * COUNT, visible);
        bits.set(to.ordinal() + from.ordinal() * COUNT, visible);
    }

    public boolean isVisible(EnumFacing from, EnumFacing to) { return bits.get(from.ordinal() + to.ordinal() * COUNT); }
}
