// Stand-in for Minecraft 1.12.2's GameSettings: the view mode, GUI scale and key bindings the code reads.
package net.minecraft.client.settings;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class GameSettings {
    public int field_74320_O;
    public int guiScale;
    public KeyBinding keyBindInventory = new KeyBinding("key.inventory", 18, "key.categories.inventory");
    public KeyBinding keyBindForward = new KeyBinding("key.forward", 17, "key.categories.movement");
    public KeyBinding keyBindLeft = new KeyBinding("key.left", 30, "key.categories.movement");
    public KeyBinding keyBindBack = new KeyBinding("key.back", 31, "key.categories.movement");
    public KeyBinding keyBindRight = new KeyBinding("key.right", 32, "key.categories.movement");
    public KeyBinding keyBindJump = new KeyBinding("key.jump", 57, "key.categories.movement");
    public KeyBinding keyBindSneak = new KeyBinding("key.sneak", 42, "key.categories.movement");
    public KeyBinding[] keyBindings = {keyBindForward, keyBindLeft, keyBindBack, keyBindRight, keyBindJump, keyBindSneak, keyBindInventory};

    /** Whether the binding's key is held: a negative code is a mouse button (code + 100). */
    public static boolean func_100015_a(KeyBinding key) {
        int code = key.func_151463_i();
        return code != 0 && code < 256 && (code < 0 ? Mouse.isButtonDown(code + 100) : Keyboard.isKeyDown(code));
    }
}
