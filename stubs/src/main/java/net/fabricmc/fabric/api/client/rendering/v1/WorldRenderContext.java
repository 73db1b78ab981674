// Stand-in for Fabric API's WorldRenderContext
// (net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext): what a world render event sees.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_4587;

public interface WorldRenderContext {
    class_4587 matrixStack();

    float tickDelta();

    class_4184 camera();
}
