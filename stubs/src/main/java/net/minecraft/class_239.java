// Stand-in for Minecraft 1.20.1's HitResult (net.minecraft.util.hit.HitResult): where something hit.
package net.minecraft;

public abstract class class_239 {
    protected final class_243 pos;

    protected class_239(class_243 pos) {
        this.pos = pos;
    }

    public class_243 method_17784() {
        return pos;
    }
}
