// Stand-in for Minecraft 1.12.2's BlockButtonStone: only what wizardry_tales calls.
package net.minecraft.block;

public class BlockButtonStone extends BlockButton {
    protected BlockButtonStone() { super(false); }
}
