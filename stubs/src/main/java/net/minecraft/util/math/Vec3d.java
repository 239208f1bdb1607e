// Stand-in for Minecraft 1.12.2's Vec3d: an immutable double vector.
package net.minecraft.util.math;

public class Vec3d {

    public final double field_72450_a;
    public final double field_72448_b;
    public final double field_72449_c;

    public Vec3d(double x, double y, double z) {
        field_72450_a = x;
        field_72448_b = y;
        field_72449_c = z;
    }

    public double func_189985_c() {
        return field_72450_a * field_72450_a + field_72448_b * field_72448_b + field_72449_c * field_72449_c;
    }

    /** Unit vector; the zero vector when too short to have a direction. */
    public Vec3d func_72432_b() {
        double length = Math.sqrt(func_189985_c());
        return length < 1.0E-4D ? new Vec3d(0, 0, 0) : func_186678_a(1.0D / length);
    }

    public Vec3d func_186678_a(double factor) {
        return new Vec3d(field_72450_a * factor, field_72448_b * factor, field_72449_c * factor);
    }
}
