// Stand-in for Minecraft 1.20.1's AbstractParentElement (net.minecraft.client.gui.AbstractParentElement):
// an element made of child elements; mouse events go to the children as the game routes them.
package net.minecraft;

import java.util.List;

public abstract class class_362 implements class_364 {
    private class_364 focused;
    private boolean dragging;

    /** children: the child elements, in the order they take input. */
    public abstract List<? extends class_364> standinChildren();

    /** The first child under the point that takes a click and uses it becomes focused. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : standinChildren()) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                if (button == 0) {
                    dragging = true;
                }
                return true;
            }
        }
        return false;
    }

    /** A release ends dragging and goes to the child under the mouse. */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        dragging = false;
        class_364 hovered = standinHovered(mouseX, mouseY);
        return hovered != null && hovered.method_25406(mouseX, mouseY, button);
    }

    /** A drag with the left button goes to the child the click focused. */
    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        if (focused != null && dragging && button == 0) {
            return focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
        }
        return false;
    }

    /** The wheel goes to the child under the mouse. */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        class_364 hovered = standinHovered(mouseX, mouseY);
        return hovered != null && hovered.method_25401(mouseX, mouseY, amount);
    }

    /** Forgets focus and dragging, as a screen does when it is initialised again. */
    protected void standinClearFocus() {
        focused = null;
        dragging = false;
    }

    private class_364 standinHovered(double mouseX, double mouseY) {
        for (class_364 child : standinChildren()) {
            if (child.standinIsMouseOver(mouseX, mouseY)) {
                return child;
            }
        }
        return null;
    }
}
