// Stand-in for Minecraft 1.20.1's MinecraftClient (net.minecraft.client.MinecraftClient): the one
// local client. Its thread is the console thread: execute queues a task, and the queue runs after
// each console action and each tick. setScreen prints [screen] <class simple name or none>.
package net.minecraft;

import standin.Game;
import standin.TaskQueue;

public class class_310 {
    private static final class_310 INSTANCE;

    static {
        System.setProperty("java.awt.headless", "true");
        INSTANCE = new class_310();
    }

    /** world, player: null while not connected. */
    public class_638 field_1687;
    public class_746 field_1724;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** inGameHud */
    public final class_329 field_1705 = new class_329();
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();
    private final class_374 toastManager = new class_374(this);
    private final class_4599 bufferBuilders = new class_4599();
    private final TaskQueue tasks = new TaskQueue();
    private class_437 screen;
    private int width = 480;
    private int height = 270;

    private class_310() {
    }

    /** getInstance */
    public static class_310 method_1551() {
        return INSTANCE;
    }

    /** isHudEnabled */
    public static boolean method_1498() {
        return !INSTANCE.field_1690.standinHudHidden();
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** getToastManager */
    public class_374 method_1566() {
        return toastManager;
    }

    /** getBufferBuilders */
    public class_4599 method_22940() {
        return bufferBuilders;
    }

    /** execute: queues the task onto the client thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, those they queue included; answers whether any ran. */
    public boolean standinRunTasks() {
        return tasks.runAll();
    }

    /** setScreen: the new screen is initialised at the GUI size; null returns to the game. */
    public void method_1507(class_437 newScreen) {
        // The old screen is not notified, and null stays null; the game's notifies it and opens
        // the title screen when no world is loaded.
        boolean changed = newScreen != screen;
        screen = newScreen;
        if (changed) {
            Game.out("[screen] " + (newScreen == null ? "none" : newScreen.getClass().getSimpleName()));
        }
        if (newScreen != null) {
            newScreen.standinInit(this, width, height);
        }
    }

    /** currentScreen */
    public class_437 standinScreen() {
        return screen;
    }

    public int standinWidth() {
        return width;
    }

    public int standinHeight() {
        return height;
    }

    /** The GUI size changes; an open screen is initialised again at the new size. */
    public void standinResize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
        if (screen != null) {
            screen.standinInit(this, width, height);
        }
    }
}
