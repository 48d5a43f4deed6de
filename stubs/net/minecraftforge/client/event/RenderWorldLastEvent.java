// Stand-in for Forge 1.12.2's RenderWorldLastEvent: posted once per frame after the world is drawn.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.RenderGlobal;
import net.minecraftforge.fml.common.eventhandler.Event;

public class RenderWorldLastEvent extends Event {
    private final RenderGlobal context;
    private final float partialTicks;

    public RenderWorldLastEvent(RenderGlobal context, float partialTicks) {
        this.context = context;
        this.partialTicks = partialTicks;
    }

    public RenderGlobal getContext() { return context; }

    public float getPartialTicks() { return partialTicks; }
}
