// Stand-in for Minecraft 1.20.1's InGameHud (net.minecraft.client.gui.hud.InGameHud): owns the chat HUD
// and the player list.
package net.minecraft;

public class class_329 {
    private final class_338 chatHud = new class_338();
    private final class_355 playerListHud = new class_355();

    /** getChatHud */
    public class_338 method_1743() {
        return chatHud;
    }

    /** getPlayerListHud */
    public class_355 standinPlayerListHud() {
        return playerListHud;
    }
}
