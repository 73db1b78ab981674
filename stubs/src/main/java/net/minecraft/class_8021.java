// Stand-in for Minecraft 1.20.1's Widget (net.minecraft.client.gui.widget.Widget): a positioned GUI
// element.
package net.minecraft;

public interface class_8021 {
    /** getX */
    int method_46426();

    /** getY */
    int method_46427();
}
