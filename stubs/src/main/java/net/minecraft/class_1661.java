// Stand-in for Minecraft 1.20.1's PlayerInventory: 36 slots that merge stacks up to their size.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import standin.Game;

public class class_1661 {
    public static final int SIZE = 36;
    private final class_1657 player;
    private final List<class_1799> slots = new ArrayList<>();

    public class_1661(class_1657 player) {
        this.player = player;
        for (int i = 0; i < SIZE; i++) {
            slots.add(class_1799.field_8037);
        }
    }

    public List<class_1799> standinSlots() {
        return slots;
    }

    /** Fills matching stacks first, then empty slots; what does not fit drops at the player's feet. */
    public void method_7398(class_1799 stack) {
        int remaining = stack.standinCount();
        class_1792 item = stack.standinItem();
        int max = item.method_7882();
        for (class_1799 slot : slots) {
            // Stacks merge by item alone; Minecraft also needs matching NBT.
            if (remaining > 0 && !slot.method_7960() && slot.standinItem() == item && slot.standinCount() < max) {
                int moved = Math.min(remaining, max - slot.standinCount());
                slot.standinSetCount(slot.standinCount() + moved);
                remaining -= moved;
            }
        }
        for (int i = 0; i < slots.size() && remaining > 0; i++) {
            if (slots.get(i).method_7960()) {
                int moved = Math.min(remaining, max);
                slots.set(i, new class_1799(item, moved));
                remaining -= moved;
            }
        }
        if (remaining > 0) {
            // Minecraft spawns the leftover as an item entity; this only prints it.
            Game.out("[dropped] " + item + " x" + remaining + " at " + player.method_7334().getName());
        }
    }
}
