// Stand-in for Minecraft 1.20.1's Advancement (net.minecraft.advancement.Advancement).
package net.minecraft;

public final class class_161 {
    private final class_2960 id;

    public class_161(class_2960 id) {
        this.id = id;
    }

    public class_2960 standinId() {
        return id;
    }
}
