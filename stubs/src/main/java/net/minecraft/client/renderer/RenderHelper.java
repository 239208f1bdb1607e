// Stand-in for Minecraft 1.12.2's RenderHelper: item lighting switches appended to the draw log.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class RenderHelper {

    public static void func_74520_c() {
        Minecraft.DRAW_LOG.add("lighting gui");
    }

    public static void func_74518_a() {
        Minecraft.DRAW_LOG.add("lighting off");
    }
}
