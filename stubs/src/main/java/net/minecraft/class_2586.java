// Stand-in for Minecraft 1.20.1's BlockEntity (net.minecraft.block.entity.BlockEntity): data of a placed block.
package net.minecraft;

public abstract class class_2586 {
    protected class_1937 world;
    protected class_2338 pos;

    public void standinPlace(class_1937 world, class_2338 pos) {
        this.world = world;
        this.pos = pos;
    }
}
