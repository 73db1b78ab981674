// Stand-in for Minecraft 1.20.1's AbstractBlock (net.minecraft.block.AbstractBlock): block behaviour hooks.
package net.minecraft;

public abstract class class_4970 {
    public void method_19286(class_1937 world, class_2680 state, class_3965 hit, class_1676 projectile) {
    }

    /** AbstractBlockState: the state of a placed block. */
    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_2248 method_26204() {
            return block;
        }
    }
}
