// Stand-in for Minecraft 1.12.2's MovementInput: the local player's movement input for this tick.
package net.minecraft.util;

public class MovementInput {
    public float moveStrafe, moveForward;
    public boolean forwardKeyDown, backKeyDown, leftKeyDown, rightKeyDown, jump, sneak;

    public void updatePlayerMoveState() { }
}
