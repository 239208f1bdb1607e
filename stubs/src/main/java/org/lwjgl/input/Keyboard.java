// Stand-in for LWJGL 2's Keyboard: the keyboard device; the host presses and releases keys.
package org.lwjgl.input;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class Keyboard {

    public static final int KEY_TAB = 15;
    public static final int KEY_LSHIFT = 42;
    public static final int KEY_RSHIFT = 54;

    private static final Set<Integer> DOWN = Collections.synchronizedSet(new HashSet<Integer>());

    public static boolean isKeyDown(int key) {
        return DOWN.contains(key);
    }

    public static void press(int key) {
        DOWN.add(key);
    }

    public static void release(int key) {
        DOWN.remove(key);
    }
}
