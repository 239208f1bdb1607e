// Stand-in for Minecraft 1.12.2's GlStateManager: GL state calls appended to the draw log.
package net.minecraft.client.renderer;

import net.minecraft.client.Minecraft;

public class GlStateManager {

    public enum SourceFactor { SRC_ALPHA }

    public enum DestFactor { ONE_MINUS_SRC_ALPHA }

    private static void gl(String call) {
        Minecraft.DRAW_LOG.add("gl " + call);
    }

    public static void func_179097_i() {
        gl("disableDepth");
    }

    public static void func_179126_j() {
        gl("enableDepth");
    }

    public static void func_179147_l() {
        gl("enableBlend");
    }

    public static void func_179084_k() {
        gl("disableBlend");
    }

    public static void func_187401_a(SourceFactor src, DestFactor dst) {
        gl("blendFunc " + src + "," + dst);
    }

    public static void func_179094_E() {
        gl("pushMatrix");
    }

    public static void func_179121_F() {
        gl("popMatrix");
    }

    public static void func_179131_c(float r, float g, float b, float a) {
        gl("color " + r + "," + g + "," + b + "," + a);
    }

    public static void func_179141_d() {
        gl("enableAlpha");
    }

    public static void func_179132_a(boolean flag) {
        gl("depthMask " + flag);
    }
}
