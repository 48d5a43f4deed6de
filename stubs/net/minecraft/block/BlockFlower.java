// Stand-in for Minecraft 1.12.2's BlockFlower: only what wizardry_tales calls.
package net.minecraft.block;

public class BlockFlower extends BlockBush {
    protected BlockFlower() { }
}
