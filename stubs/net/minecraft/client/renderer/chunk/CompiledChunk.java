// Stand-in for Minecraft 1.12.2's CompiledChunk: a built render section and its face visibility (patched by PhasingVisibilityTransformer).
package net.minecraft.client.renderer.chunk;

import net.minecraft.util.EnumFacing;

public class CompiledChunk {
    private SetVisibility setVisibility = new SetVisibility();

    public void setVisibility(SetVisibility visibility) { this.setVisibility = visibility; }

    public boolean isVisible(EnumFacing from, EnumFacing to) { return setVisibility.isVisible(from, to); }
}
