// Stand-in for Minecraft 1.20.1's EntityRenderer (net.minecraft.client.render.entity.EntityRenderer):
// draws one kind of entity. The stand-in draws no entities; it only decides name labels.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
    protected class_897() {
    }
}
