// Stand-in for Minecraft 1.20.1's NarrationMessageBuilder
// (net.minecraft.client.gui.screen.narration.NarrationMessageBuilder): collects what the narrator
// would read for an element.
package net.minecraft;

public interface class_6382 {
    /** Adds a part to read, as put(NarrationPart.TITLE, text) does. */
    void standinPut(class_2561 text);
}
