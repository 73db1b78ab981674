// Stand-in for Minecraft 1.20.1's PressableWidget (net.minecraft.client.gui.widget.PressableWidget): a
// widget pressed by a click, drawn as a button box with its message centred (greyed while inactive).
package net.minecraft;

public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void method_25306();

    @Override
    protected void standinOnClick(double mouseX, double mouseY) {
        method_25306();
    }

    /** renderButton: a black-edged box, lighter edged while hovered, darker while inactive. */
    @Override
    protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        int x = method_46426();
        int y = method_46427();
        int edge = field_22763 && method_49606() ? 0xFFFFFFFF : 0xFF000000;
        int face = field_22763 ? 0xFF6F6F6F : 0xFF2E2E2E;
        // The game draws a textured button; this draws two flat rectangles.
        context.method_25294(x, y, x + field_22758, y + field_22759, edge);
        context.method_25294(x + 1, y + 1, x + field_22758 - 1, y + field_22759 - 1, face);
        int textColor = field_22763 ? 0xFFFFFFFF : 0xFFA0A0A0;
        context.method_27534(class_310.method_1551().field_1772, standinMessage(), x + field_22758 / 2,
                y + (field_22759 - 8) / 2, textColor);
    }
}
