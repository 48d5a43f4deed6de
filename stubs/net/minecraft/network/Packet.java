// Stand-in for Minecraft 1.12.2's Packet: here a plain data holder handed to its handler in-process.
package net.minecraft.network;

public interface Packet<T extends INetHandler> {
    default void processPacket(T handler) { }
}
