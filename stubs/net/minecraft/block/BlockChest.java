// Stand-in for Minecraft 1.12.2's BlockChest: only what wizardry_tales calls.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public class BlockChest extends BlockContainer {
    protected BlockChest() { super(Material.field_151575_d); }
    @Override public TileEntity createNewTileEntity(World w, int meta) { return new net.minecraft.tileentity.TileEntityChest(); }
}
