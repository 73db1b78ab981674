// Stand-in for Minecraft 1.20.1's EntityAttribute (net.minecraft.entity.attribute.EntityAttribute).
package net.minecraft;

public class class_1320 {
    private final String translationKey;
    private final double fallback;

    public class_1320(String translationKey, double fallback) {
        this.translationKey = translationKey;
        this.fallback = fallback;
    }

    public String method_26830() {
        return translationKey;
    }

    public double standinDefault() {
        return fallback;
    }
}
