// Stand-in for Minecraft 1.20.1's ChatHud (net.minecraft.client.gui.hud.ChatHud): the chat lines on the
// HUD; each line added prints [chat] <text>.
package net.minecraft;

import standin.Game;

public class class_338 {
    /** addMessage */
    public void method_1812(class_2561 message) {
        // Only prints; the game's ChatHud also keeps the line and draws it on the HUD.
        Game.out("[chat] " + message.getString());
    }
}
