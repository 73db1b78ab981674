// Stand-in for Minecraft 1.20.1's Style (net.minecraft.text.Style): colour and bold, inherited by siblings.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null, null);
    private final Integer color;
    private final Boolean bold;

    private class_2583(Integer color, Boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb & 0xFFFFFF, bold);
    }

    public class_2583 method_10982(Boolean newBold) {
        return new class_2583(color, newBold);
    }

    /** This style with anything it leaves unset taken from the parent. */
    public class_2583 standinWithParent(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold);
    }

    /** The RGB colour, or null for the default. */
    public Integer standinColor() {
        return color;
    }

    public boolean standinBold() {
        return Boolean.TRUE.equals(bold);
    }
}
