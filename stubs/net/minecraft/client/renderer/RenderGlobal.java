// Stand-in for Minecraft 1.12.2's RenderGlobal: the world renderer handed to RenderWorldLastEvent.
package net.minecraft.client.renderer;

public class RenderGlobal {
}
