// Stand-in for Minecraft 1.12.2's SPacketEntityVelocity: an entity id and its motion (in 1/8000 blocks per tick).
package net.minecraft.network.play.server;

import net.minecraft.entity.Entity;
import net.minecraft.network.Packet;

public class SPacketEntityVelocity implements Packet<net.minecraft.network.INetHandler> {
    private final int entityID, motionX, motionY, motionZ;

    public SPacketEntityVelocity(Entity e) { this(e.func_145782_y(), e.field_70159_w, e.field_70181_x, e.field_70179_y); }

    public SPacketEntityVelocity(int id, double x, double y, double z) {
        entityID = id;
        motionX = (int) (Math.max(-3.9, Math.min(3.9, x)) * 8000);
        motionY = (int) (Math.max(-3.9, Math.min(3.9, y)) * 8000);
        motionZ = (int) (Math.max(-3.9, Math.min(3.9, z)) * 8000);
    }

    public int getEntityID() { return entityID; }
    public int getMotionX() { return motionX; }
    public int getMotionY() { return motionY; }
    public int getMotionZ() { return motionZ; }
}
