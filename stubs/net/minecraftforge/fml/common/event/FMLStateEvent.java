// Stand-in for FML's FMLStateEvent.
package net.minecraftforge.fml.common.event;

public class FMLStateEvent extends FMLEvent { }
