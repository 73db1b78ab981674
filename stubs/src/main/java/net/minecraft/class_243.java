// Stand-in for Minecraft 1.20.1's Vec3d (net.minecraft.util.math.Vec3d): an immutable 3D point.
package net.minecraft;

/**
 * Unlike Minecraft's Vec3d, there is no equals or hashCode, so equal points compare unequal.
 */
public class class_243 {
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public double method_1022(class_243 other) {
        double dx = other.field_1352 - field_1352;
        double dy = other.field_1351 - field_1351;
        double dz = other.field_1350 - field_1350;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public class_243 standinAdd(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }
}
