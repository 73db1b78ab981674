// Stand-in for Minecraft 1.20.1's World (net.minecraft.world.World): a dimension's blocks and block entities.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 implements class_1936 {
    /** isClient */
    public final boolean field_9236;
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> blocks = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    protected class_1937(class_5321<class_1937> key, boolean isClient) {
        this.key = key;
        this.field_9236 = isClient;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    @Override
    public class_2680 standinBlockState(class_2338 pos) {
        return blocks.get(pos);
    }

    /** Places a block, with a fresh block entity if it has one; null clears the position. */
    public void standinSetBlock(class_2338 pos, class_2680 state) {
        blockEntities.remove(pos);
        if (state == null) {
            blocks.remove(pos);
            return;
        }
        blocks.put(pos, state);
        class_2586 blockEntity = state.method_26204().standinCreateBlockEntity();
        if (blockEntity != null) {
            blockEntity.standinPlace(this, pos);
            blockEntities.put(pos, blockEntity);
        }
    }

    /** The scoreboard the world's entities belong to. */
    public abstract class_269 standinScoreboard();
}
