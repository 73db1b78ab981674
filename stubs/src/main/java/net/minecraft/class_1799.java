// Stand-in for Minecraft 1.20.1's ItemStack (net.minecraft.item.ItemStack): an item and a count.
package net.minecraft;

public final class class_1799 {
    /** EMPTY */
    public static final class_1799 field_8037 = new class_1799((class_1935) null, 0);
    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    /** The item's name through the lang files, e.g. item.minecraft.diamond. */
    public class_2561 method_7964() {
        // Ignores custom names, which Minecraft's getName prefers.
        class_2960 id = class_7923.field_41178.method_10221(item);
        return class_2561.method_43471("item." + id.method_12836() + "." + id.method_12832());
    }

    public class_1792 standinItem() {
        return item;
    }

    public int standinCount() {
        return count;
    }

    public void standinSetCount(int count) {
        this.count = count;
    }
}
