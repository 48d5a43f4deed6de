// Stand-in for Minecraft 1.12.2's TileEntityDispenser: only what wizardry_tales calls.
package net.minecraft.tileentity;

public class TileEntityDispenser extends TileEntity {
}
