// Stand-in for Minecraft 1.20.1's Element (net.minecraft.client.gui.Element): something on a screen
// that takes mouse input. Each handler answers whether it used the event.
package net.minecraft;

public interface class_364 {
    /** mouseScrolled */
    default boolean method_25401(double mouseX, double mouseY, double amount) {
        return false;
    }

    /** mouseClicked */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** mouseDragged */
    default boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    /** mouseReleased */
    default boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    /** isMouseOver: whether the point lies on this element. */
    default boolean standinIsMouseOver(double mouseX, double mouseY) {
        return false;
    }
}
