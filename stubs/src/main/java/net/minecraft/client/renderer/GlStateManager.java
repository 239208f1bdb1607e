// Stand-in for Minecraft 1.12.2's GlStateManager: GL state calls appended to the draw log; the model-view matrix is kept.
package net.minecraft.client.renderer;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.Minecraft;

public class GlStateManager {

    public enum SourceFactor { SRC_ALPHA }

    public enum DestFactor { ONE_MINUS_SRC_ALPHA }

    private static double[] matrix = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0}; // rows of a 3x4 affine matrix
    private static final Deque<double[]> STACK = new ArrayDeque<>();

    // Host: the current matrix, rounded, for what is drawn under it.
    public static String matrix() {
        StringBuilder b = new StringBuilder();
        for (double v : matrix) b.append(b.length() == 0 ? "" : ",").append(Math.round(v * 1000) / 1000.0 + 0.0);
        return "[" + b + "]";
    }

    // Multiplies the current matrix by the affine matrix m on the right.
    private static void multiply(double[] m) {
        double[] r = new double[12];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 4; j++) {
                double v = j == 3 ? matrix[i * 4 + 3] : 0;
                for (int k = 0; k < 3; k++) v += matrix[i * 4 + k] * m[k * 4 + j];
                r[i * 4 + j] = v;
            }
        }
        matrix = r;
    }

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
        // No depth limit here; OpenGL's model-view stack has a fixed maximum depth, at least 32,
        // and flags an overflow error beyond it.
        STACK.push(matrix);
    }

    public static void func_179121_F() {
        gl("popMatrix");
        // Popping an empty stack throws NoSuchElementException here, where OpenGL only flags a
        // stack underflow error and keeps the matrix.
        matrix = STACK.pop();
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

    public static void func_179137_b(double x, double y, double z) {
        gl("translate " + x + "," + y + "," + z);
        multiply(new double[] {1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z});
    }

    public static void func_179109_b(float x, float y, float z) {
        func_179137_b(x, y, z);
    }

    // Rotation by angle degrees about the axis x, y, z.
    public static void func_179114_b(float angle, float x, float y, float z) {
        gl("rotate " + angle + "," + x + "," + y + "," + z);
        double l = Math.sqrt(x * x + y * y + z * z), a = x / l, b = y / l, c = z / l;
        double cos = Math.cos(Math.toRadians(angle)), sin = Math.sin(Math.toRadians(angle)), t = 1 - cos;
        multiply(new double[] {t * a * a + cos, t * a * b - sin * c, t * a * c + sin * b, 0,
                t * a * b + sin * c, t * b * b + cos, t * b * c - sin * a, 0,
                t * a * c - sin * b, t * b * c + sin * a, t * c * c + cos, 0});
    }

    public static void func_179152_a(float x, float y, float z) {
        gl("scale " + x + "," + y + "," + z);
        multiply(new double[] {x, 0, 0, 0, 0, y, 0, 0, 0, 0, z, 0});
    }
}
