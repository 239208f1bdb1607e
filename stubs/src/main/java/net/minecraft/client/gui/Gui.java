// Stand-in for Minecraft 1.12.2's Gui: rectangle drawing into the draw log.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {

    public static void func_73734_a(int left, int top, int right, int bottom, int color) {
        Minecraft.DRAW_LOG.add(String.format("rect %d,%d,%d,%d #%08x", left, top, right, bottom, color));
    }
}
