// Stand-in for Minecraft 1.20.1's Camera (net.minecraft.client.render.Camera): where the world is seen
// from. The stand-in's camera sits at the local player's eyes, facing the default direction.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    private final Quaternionf rotation = new Quaternionf();
    private class_243 pos = new class_243(0.0, 0.0, 0.0);

    /** getPos */
    public class_243 method_19326() {
        return pos;
    }

    /** getRotation */
    public Quaternionf method_23767() {
        return rotation;
    }

    public void standinSetPos(class_243 pos) {
        this.pos = pos;
    }
}
