// Stand-in for Minecraft 1.20.1's Vec3i (net.minecraft.util.math.Vec3i): an integer 3D point.
package net.minecraft;

public class class_2382 {
    protected final int x;
    protected final int y;
    protected final int z;

    public class_2382(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2382 v && v.x == x && v.y == y && v.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        // Gives "1 2 3"; Minecraft's toString labels each coordinate instead.
        return x + " " + y + " " + z;
    }
}
