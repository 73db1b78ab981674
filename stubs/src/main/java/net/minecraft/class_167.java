// Stand-in for Minecraft 1.20.1's AdvancementProgress: whether a player has completed an advancement.
package net.minecraft;

public final class class_167 {
    private final boolean done;

    public class_167(boolean done) {
        this.done = done;
    }

    public boolean method_740() {
        return done;
    }
}
