// Stand-in for Minecraft 1.12.2's KeyBinding: a named key with held state and a count of presses not yet consumed.
package net.minecraft.client.settings;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.input.Keyboard;

public class KeyBinding {
    private static final List<KeyBinding> ALL = new ArrayList<>();
    private final String keyDescription, keyCategory;
    private int keyCode;
    private boolean pressed;
    private int pressTime;

    public KeyBinding(String description, int keyCode, String category) {
        this.keyDescription = description;
        this.keyCode = keyCode;
        this.keyCategory = category;
        ALL.add(this);
    }

    /** Counts one press of every binding on this key (as a key-down event does). */
    public static void onTick(int keyCode) {
        if (keyCode != 0) for (KeyBinding k : ALL) if (k.keyCode == keyCode) k.pressTime++;
    }

    public static void setKeyBindState(int keyCode, boolean pressed) {
        if (keyCode != 0) for (KeyBinding k : ALL) if (k.keyCode == keyCode) k.pressed = pressed;
    }

    public static void unPressAllKeys() {
        for (KeyBinding k : ALL) {
            k.pressed = false;
            k.pressTime = 0;
        }
    }

    /** Stand-in lookup for the console's key verb: the binding with this description, or null. */
    public static KeyBinding byDescription(String description) {
        for (KeyBinding k : ALL) if (k.keyDescription.equals(description)) return k;
        return null;
    }

    public boolean isKeyDown() { return pressed; }

    public boolean func_151468_f() {
        if (pressTime == 0) return false;
        pressTime--;
        return true;
    }

    public String getDisplayName() { return Keyboard.getKeyName(keyCode); }

    public int func_151463_i() { return keyCode; }

    /** Rebinds the key, as the controls screen does (a mouse button is -100 + its number). */
    public void func_151462_b(int keyCode) { this.keyCode = keyCode; }

}
