// Stand-in for Minecraft 1.20.1's Formatting (net.minecraft.util.Formatting): the colours the mod uses.
package net.minecraft;

public enum class_124 {
    /** GOLD */
    field_1065(0xFFAA00),
    /** YELLOW */
    field_1054(0xFFFF55);

    private final int color;

    class_124(int color) {
        this.color = color;
    }

    public int standinColor() {
        return color;
    }
}
