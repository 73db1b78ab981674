// Stand-in for Minecraft 1.20.1's Item (net.minecraft.item.Item): an item kind with its stack size.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final int maxCount;

    public class_1792(int maxCount) {
        this.maxCount = maxCount;
    }

    public int method_7882() {
        return maxCount;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(class_7923.field_41178.method_10221(this));
    }
}
