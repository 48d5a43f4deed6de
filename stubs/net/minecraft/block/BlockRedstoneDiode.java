// Stand-in for Minecraft 1.12.2's BlockRedstoneDiode: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;

public abstract class BlockRedstoneDiode extends Block {
    protected final boolean isRepeaterPowered;
    protected BlockRedstoneDiode(boolean powered) { super(Material.field_151594_q); isRepeaterPowered = powered; }
}
