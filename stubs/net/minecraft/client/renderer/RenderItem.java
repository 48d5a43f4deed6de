// Stand-in for Minecraft 1.12.2's RenderItem: item drawing calls; counts what it was asked to draw, draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.item.ItemStack;

public class RenderItem {
    public int itemsDrawn;

    public void func_180450_b(ItemStack stack, int x, int y) { if (!stack.func_190926_b()) itemsDrawn++; }

    public void func_181564_a(ItemStack stack, ItemCameraTransforms.TransformType type) { if (!stack.func_190926_b()) itemsDrawn++; }
}
