// Stand-in for Minecraft 1.20.1's GameMenuScreen (net.minecraft.client.gui.screen.GameMenuScreen): the
// pause menu. It lays out the vanilla buttons; only "Back to Game" works here, the others lead to
// screens the stand-in does not have and are inactive.
package net.minecraft;

public class class_433 extends class_437 {
    public class_433(boolean showMenu) {
        super(class_2561.method_43470(showMenu ? "Game Menu" : "Game Paused"));
    }

    @Override
    protected void method_25426() {
        int left = field_22789 / 2 - 102;
        int right = field_22789 / 2 + 4;
        int top = field_22790 / 4 + 8;
        button("Back to Game", left, top, 204, true);
        button("Advancements", left, top + 24, 98, false);
        button("Statistics", right, top + 24, 98, false);
        button("Send Feedback", left, top + 48, 98, false);
        button("Report Bugs", right, top + 48, 98, false);
        button("Options...", left, top + 72, 98, false);
        button("Open to LAN", right, top + 72, 98, false);
        button("Save and Quit to Title", left, top + 96, 204, false);
    }

    private void button(String label, int x, int y, int width, boolean backToGame) {
        // Back to Game only closes the screen; the game also locks the cursor.
        class_4185.class_4241 action = backToGame ? pressed -> field_22787.method_1507(null) : pressed -> { };
        class_4185 button = method_37063(class_4185.method_46430(class_2561.method_43470(label), action)
                .method_46434(x, y, width, 20).method_46431());
        button.field_22763 = backToGame;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context);
        context.method_27534(field_22793, field_22785, field_22789 / 2, 40, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
