// Stand-in for Minecraft 1.12.2's FontRenderer: 6 px per character, text drawn into the draw log.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class FontRenderer {

    public int getStringWidth(String text) {
        return text.replaceAll("\u00a7.", "").length() * 6;
    }

    public void drawStringWithShadow(String text, int x, int y, int color) {
        Minecraft.DRAW_LOG.add("text " + x + "," + y + " '" + text + "'");
    }
}
