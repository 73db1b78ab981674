// Stand-in for Minecraft 1.20.1's ToastManager (net.minecraft.client.toast.ToastManager): queues toasts
// (add prints [toast] <class simple name>) and draws them at the top right of the frame, in five
// 32-pixel slots (a toast takes as many as its height needs). A toast's time is the real milliseconds
// since it was first drawn; one that answers HIDE is removed. Nothing is drawn with the HUD hidden.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import standin.Game;

public class class_374 {
    private static final int SLOTS = 5;
    private static final int SLOT_HEIGHT = 32;
    private final class_310 client;
    private final Deque<class_368> queue = new ArrayDeque<>();
    private final List<Shown> visible = new ArrayList<>();
    private final boolean[] taken = new boolean[SLOTS];

    public class_374(class_310 client) {
        this.client = client;
    }

    /** getClient */
    public class_310 method_1995() {
        return client;
    }

    /** add */
    public void method_1999(class_368 toast) {
        queue.add(toast);
        Game.out("[toast] " + toast.getClass().getSimpleName());
    }

    /** getToast: a shown or queued toast of that class and type, or null. */
    public <T extends class_368> T method_1997(Class<? extends T> toastClass, Object type) {
        for (Shown shown : visible) {
            if (toastClass.isAssignableFrom(shown.toast.getClass()) && shown.toast.method_1987().equals(type)) {
                return toastClass.cast(shown.toast);
            }
        }
        for (class_368 toast : queue) {
            if (toastClass.isAssignableFrom(toast.getClass()) && toast.method_1987().equals(type)) {
                return toastClass.cast(toast);
            }
        }
        return null;
    }

    /** getNotificationDisplayTimeMultiplier: the game's default notification time option, 1.0. */
    public double method_48221() {
        return 1.0;
    }

    /** draw: queued toasts take free slots, then every shown toast draws. */
    public void standinDraw(class_332 context, int screenWidth) {
        if (!class_310.method_1498()) {
            return;
        }
        for (class_368 toast = queue.peek(); toast != null; toast = queue.peek()) {
            int need = Math.max(1, Math.min(SLOTS, (toast.method_29050() + SLOT_HEIGHT - 1) / SLOT_HEIGHT));
            int slot = freeSlots(need);
            if (slot < 0) {
                // The queue stays in strict order; the game lets a later, smaller toast take a gap
                // this one cannot.
                break;
            }
            queue.poll();
            for (int i = slot; i < slot + need; i++) {
                taken[i] = true;
            }
            visible.add(new Shown(toast, slot, need));
        }
        long now = System.nanoTime() / 1_000_000L;
        for (Shown shown : new ArrayList<>(visible)) {
            if (shown.firstDrawn < 0) {
                shown.firstDrawn = now;
            }
            int x = screenWidth - shown.toast.method_29049();
            int y = shown.slot * SLOT_HEIGHT;
            context.standinTranslate(x, y);
            class_368.class_369 visibility = shown.toast.method_1986(context, this, now - shown.firstDrawn);
            context.standinTranslate(-x, -y);
            if (visibility == class_368.class_369.field_2209) {
                // Removed at once, with no slide-out and no sound, unlike the game.
                visible.remove(shown);
                for (int i = shown.slot; i < shown.slot + shown.slots; i++) {
                    taken[i] = false;
                }
            }
        }
    }

    private int freeSlots(int need) {
        for (int start = 0; start + need <= SLOTS; start++) {
            boolean free = true;
            for (int i = start; i < start + need; i++) {
                free &= !taken[i];
            }
            if (free) {
                return start;
            }
        }
        return -1;
    }

    private static final class Shown {
        final class_368 toast;
        final int slot;
        final int slots;
        long firstDrawn = -1;

        Shown(class_368 toast, int slot, int slots) {
            this.toast = toast;
            this.slot = slot;
            this.slots = slots;
        }
    }
}
