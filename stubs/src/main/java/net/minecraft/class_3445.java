// Stand-in for Minecraft 1.20.1's Stat (net.minecraft.stat.Stat): one statistic, a type and a value.
package net.minecraft;

public final class class_3445<T> {
    private final class_3448<T> type;
    private final T value;

    class_3445(class_3448<T> type, T value) {
        this.type = type;
        this.value = value;
    }

    public class_3448<T> standinType() {
        return type;
    }

    /** The key the statistics file uses, e.g. minecraft:zombie. */
    public String standinValueId() {
        return type.standinIdOf(value);
    }
}
