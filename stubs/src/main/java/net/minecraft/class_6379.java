// Stand-in for Minecraft 1.20.1's Selectable (net.minecraft.client.gui.Selectable): marks an element
// that can be selected (focused and narrated). The stand-in has no keyboard focus, so it has no members.
package net.minecraft;

public interface class_6379 {
}
