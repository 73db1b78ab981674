// Stand-in for Minecraft 1.20.1's LockableContainerBlockEntity: a container usable from within 8 blocks.
package net.minecraft;

public abstract class class_2624 extends class_2586 implements class_1263 {
    @Override
    public boolean method_5443(class_1657 player) {
        if (world == null || world != player.method_37908()) {
            return false;
        }
        return player.method_19538().method_1022(pos.standinCenter()) <= 8.0;
    }
}
