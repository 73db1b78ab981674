// Stand-in for Minecraft 1.20.1's RegistryKey (net.minecraft.registry.RegistryKey): a typed id, e.g. a dimension.
package net.minecraft;

public final class class_5321<T> {
    private final class_2960 value;

    private class_5321(class_2960 value) {
        this.value = value;
    }

    public static <T> class_5321<T> standinOf(class_2960 value) {
        return new class_5321<>(value);
    }

    public class_2960 method_29177() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        // Keys with equal ids match here whatever their registry, unlike Minecraft's keys.
        return other instanceof class_5321<?> key && key.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }
}
