// Stand-in for Minecraft 1.20.1's BufferBuilderStorage (net.minecraft.client.render.BufferBuilderStorage):
// the client's render buffers; the mod uses the entity buffers.
package net.minecraft;

public class class_4599 {
    private final class_4597.class_4598 entityVertexConsumers = new class_4597.class_4598();

    /** getEntityVertexConsumers */
    public class_4597.class_4598 method_23000() {
        return entityVertexConsumers;
    }
}
