// Stand-in for FML's lifecycle event base.
package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.relauncher.Side;

public class FMLEvent {
    public Side getSide() { return Side.CLIENT; }
    public String description() { return getClass().getSimpleName(); }
}
