// Stand-in for Minecraft 1.12.2's SPacketUpdateTileEntity: a tile entity's position, type and update tag.
package net.minecraft.network.play.server;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.Packet;
import net.minecraft.util.math.BlockPos;

/**
 * Holds the values only: unlike Minecraft's packet, this stub has no methods that write them to
 * the network, read them back or hand them to a handler.
 */
public class SPacketUpdateTileEntity implements Packet<net.minecraft.network.INetHandler> {
    private final BlockPos blockPos;
    private final int tileEntityType;
    private final NBTTagCompound nbt;

    public SPacketUpdateTileEntity(BlockPos pos, int type, NBTTagCompound nbt) { blockPos = pos; tileEntityType = type; this.nbt = nbt; }

    public BlockPos getPos() { return blockPos; }
    public int getTileEntityType() { return tileEntityType; }
    public NBTTagCompound func_148857_g() { return nbt; }
}
