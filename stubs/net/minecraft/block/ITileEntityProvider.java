// Stand-in for Minecraft 1.12.2's ITileEntityProvider: only what wizardry_tales calls.
package net.minecraft.block;

import javax.annotation.Nullable;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

public interface ITileEntityProvider {
    @Nullable TileEntity createNewTileEntity(World world, int meta);
}
