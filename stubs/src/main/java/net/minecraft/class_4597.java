// Stand-in for Minecraft 1.20.1's VertexConsumerProvider (net.minecraft.client.render.VertexConsumerProvider):
// where drawing is buffered. The stand-in buffers whole drawings; Immediate shows them when drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_4597 {
    /** Buffers one drawing. */
    void standinAdd(Runnable drawing);

    /** Immediate: a provider whose buffered drawings show when draw is called. */
    class class_4598 implements class_4597 {
        private final List<Runnable> pending = new ArrayList<>();

        @Override
        public void standinAdd(Runnable drawing) {
            pending.add(drawing);
        }

        /** draw: shows everything buffered so far. */
        public void method_22993() {
            List<Runnable> drawings = new ArrayList<>(pending);
            pending.clear();
            for (Runnable drawing : drawings) {
                drawing.run();
            }
        }
    }
}
