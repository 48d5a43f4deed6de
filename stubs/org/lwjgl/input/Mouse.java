// Stand-in for LWJGL 2's Mouse: a pointer position and an event queue fed by the console; no device.
package org.lwjgl.input;

import java.util.ArrayDeque;

public class Mouse {
    private static final ArrayDeque<int[]> EVENTS = new ArrayDeque<>();
    private static final boolean[] DOWN = new boolean[16];
    private static int x, y;
    private static int[] event = {0, 0, -1, 0, 0};

    public static int getX() { return x; }

    public static int getY() { return y; }

    public static boolean isButtonDown(int button) { return button >= 0 && button < DOWN.length && DOWN[button]; }

    /** Stand-in input: holds or releases a button. */
    public static void setButtonDown(int button, boolean down) { if (button >= 0 && button < DOWN.length) DOWN[button] = down; }

    /** Stand-in input: moves the pointer (display pixels, y up) and queues a button press/release (-1: none) or wheel turn. */
    public static void enqueue(int px, int py, int button, boolean down, int dWheel) {
        x = px;
        y = py;
        EVENTS.add(new int[]{px, py, button, down ? 1 : 0, dWheel});
    }

    public static boolean next() {
        if (EVENTS.isEmpty()) return false;
        event = EVENTS.poll();
        return true;
    }

    public static int getEventX() { return event[0]; }

    public static int getEventY() { return event[1]; }

    public static int getEventButton() { return event[2]; }

    public static boolean getEventButtonState() { return event[3] != 0; }

    public static int getEventDWheel() { return event[4]; }
}
