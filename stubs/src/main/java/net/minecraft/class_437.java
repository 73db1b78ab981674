// Stand-in for Minecraft 1.20.1's Screen (net.minecraft.client.gui.screen.Screen): a full-window GUI
// with a title and child widgets. The client initialises it when it is set, then Fabric's
// ScreenEvents.AFTER_INIT fires; render draws the children after the screen's own drawing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;

public abstract class class_437 extends class_362 implements class_4068 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width, height: the scaled (GUI) size. */
    public int field_22789;
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private final List<class_4068> drawables = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /**
     * init(client, width, height): takes the client, its text renderer and the size, drops the old
     * children, runs the screen's own init, then fires ScreenEvents.AFTER_INIT. The client calls it
     * when the screen is set and again when the window is resized.
     */
    public final void standinInit(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        drawables.clear();
        standinClearFocus();
        // Only AFTER_INIT fires; Fabric also fires ScreenEvents.BEFORE_INIT before init.
        method_25426();
        ScreenEvents.AFTER_INIT.invoker().afterInit(client, this, width, height);
    }

    /** init: where a screen adds its widgets. */
    protected void method_25426() {
    }

    /** addDrawableChild: the child is drawn each frame and takes mouse input. */
    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    @Override
    public List<? extends class_364> standinChildren() {
        return children;
    }

    /** render: draws the drawable children; subclasses draw their own things first. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_4068 drawable : drawables) {
            drawable.method_25394(context, mouseX, mouseY, delta);
        }
    }

    /** renderBackground: darkens the world behind the screen. */
    public void method_25420(class_332 context) {
        // The game draws a dark gradient over a world, not one flat colour.
        context.method_25294(0, 0, field_22789, field_22790, 0xC8101010);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }

    /** close: leaves the screen for the game. */
    public void method_25419() {
        field_22787.method_1507(null);
    }
}
