// Stand-in for Minecraft 1.20.1's ServerScoreboard: the server's scoreboard, saved with the world.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_2995 extends class_269 {
    /** server */
    private final MinecraftServer field_13428;
    private Runnable changeListener = () -> { };

    public class_2995(MinecraftServer server) {
        this.field_13428 = server;
    }

    /** Called on every change, so the saved copy is written again. */
    public void standinOnChange(Runnable listener) {
        this.changeListener = listener;
    }

    @Override
    protected void standinTeamAdded(class_268 team) {
        changeListener.run();
    }

    @Override
    public boolean method_1172(String playerName, class_268 team) {
        boolean added = super.method_1172(playerName, team);
        // Runs even when nothing was added; the game's reacts only when the player joined.
        changeListener.run();
        return added;
    }

    @Override
    public void method_1157(String playerName, class_268 team) {
        super.method_1157(playerName, team);
        changeListener.run();
    }

    @Override
    public void method_1154(class_268 team) {
        super.method_1154(team);
        changeListener.run();
    }

    @Override
    public void method_1193(class_268 team) {
        super.method_1193(team);
        changeListener.run();
    }
}
