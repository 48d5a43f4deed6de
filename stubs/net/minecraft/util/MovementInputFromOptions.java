// Stand-in for Minecraft 1.12.2's MovementInputFromOptions: the movement input read from the movement key bindings.
package net.minecraft.util;

import net.minecraft.client.settings.GameSettings;

public class MovementInputFromOptions extends MovementInput {
    private final GameSettings gameSettings;

    public MovementInputFromOptions(GameSettings gameSettings) { this.gameSettings = gameSettings; }

    /** Forward and left count +1, back and right -1; sneaking slows both to 0.3. */
    @Override
    public void updatePlayerMoveState() {
        forwardKeyDown = gameSettings.keyBindForward.isKeyDown();
        backKeyDown = gameSettings.keyBindBack.isKeyDown();
        leftKeyDown = gameSettings.keyBindLeft.isKeyDown();
        rightKeyDown = gameSettings.keyBindRight.isKeyDown();
        moveForward = (forwardKeyDown ? 1 : 0) - (backKeyDown ? 1 : 0);
        moveStrafe = (leftKeyDown ? 1 : 0) - (rightKeyDown ? 1 : 0);
        jump = gameSettings.keyBindJump.isKeyDown();
        sneak = gameSettings.keyBindSneak.isKeyDown();
        if (sneak) {
            moveStrafe *= 0.3F;
            moveForward *= 0.3F;
        }
    }
}
