// Stand-in for LWJGL 2's Keyboard: key codes, a key-down table and an event queue fed by the console; no device.
package org.lwjgl.input;

import java.util.ArrayDeque;

public class Keyboard {
    public static final int KEY_ESCAPE = 1, KEY_E = 18, KEY_RETURN = 28, KEY_LSHIFT = 42, KEY_RSHIFT = 54, KEY_NUMPADENTER = 156,
            KEY_LEFT = 203, KEY_RIGHT = 205, KEY_G = 34, KEY_K = 37, KEY_V = 47;
    private static final boolean[] DOWN = new boolean[256];
    private static final ArrayDeque<int[]> EVENTS = new ArrayDeque<>();
    private static int[] event = {0, 0, 0};

    private static final String NAMES = "1234567890....QWERTYUIOP....ASDFGHJKL.....ZXCVBNM";

    public static String getKeyName(int key) {
        int i = key - 2;
        char c = i >= 0 && i < NAMES.length() ? NAMES.charAt(i) : '.';
        return Character.isLetterOrDigit(c) ? String.valueOf(c) : key == 1 ? "ESCAPE" : key == 28 ? "RETURN" : key == 57 ? "SPACE" : "KEY_" + key;
    }

    /** Reads the key-down table as LWJGL does: a code outside 0-255 throws. */
    public static boolean isKeyDown(int key) { return DOWN[key]; }

    /** Stand-in input: holds or releases a key. */
    public static void setKeyDown(int key, boolean down) { if (key > 0 && key < 256) DOWN[key] = down; }

    /** Stand-in input: queues one key press (character and key code) for the open screen. */
    public static void enqueue(char c, int key) { EVENTS.add(new int[]{c, key, 1}); }

    public static boolean next() {
        if (EVENTS.isEmpty()) return false;
        event = EVENTS.poll();
        return true;
    }

    public static boolean getEventKeyState() { return event[2] != 0; }

    public static int getEventKey() { return event[1]; }

    public static char getEventCharacter() { return (char) event[0]; }
}
