// Stand-in for Minecraft 1.20.1's Block (net.minecraft.block.Block): a block kind, solid or not.
package net.minecraft;

import java.util.function.Supplier;

public class class_2248 extends class_4970 {
    private final class_2680 defaultState = new class_2680(this);
    private final boolean solid;
    private final Supplier<class_2586> blockEntity;

    public class_2248(boolean solid, Supplier<class_2586> blockEntity) {
        this.solid = solid;
        this.blockEntity = blockEntity;
    }

    public class_2680 standinDefaultState() {
        return defaultState;
    }

    /** A full solid block, such as stone; chests and hoppers are not. */
    public boolean standinSolid() {
        return solid;
    }

    /** A new block entity for this block, or null when it has none. */
    public class_2586 standinCreateBlockEntity() {
        return blockEntity == null ? null : blockEntity.get();
    }
}
