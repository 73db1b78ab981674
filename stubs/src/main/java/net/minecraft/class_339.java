// Stand-in for Minecraft 1.20.1's ClickableWidget (net.minecraft.client.gui.widget.ClickableWidget): a
// rectangular widget with a message that the left mouse button clicks while it is active.
package net.minecraft;

public abstract class class_339 implements class_4068, class_364, class_8021, class_6379 {
    /** width, height */
    protected int field_22758;
    protected int field_22759;
    /** active: an inactive widget is drawn greyed and ignores clicks. */
    public boolean field_22763 = true;
    private final int x;
    private final int y;
    private class_2561 message;
    private boolean hovered;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.field_22759 = height;
        this.message = message;
    }

    /** render: notes whether the mouse is over the widget, then draws it. */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        hovered = mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
        method_48579(context, mouseX, mouseY, delta);
    }

    /** renderButton */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** appendClickableNarrations */
    protected abstract void method_47399(class_6382 builder);

    /** appendDefaultNarrations: the message, read as the widget's title. */
    protected final void method_37021(class_6382 builder) {
        builder.standinPut(message);
    }

    /** setMessage */
    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** getMessage */
    public class_2561 standinMessage() {
        return message;
    }

    /** isHovered: whether the mouse was over the widget when it was last drawn. */
    public boolean method_49606() {
        return hovered;
    }

    @Override
    public int method_46426() {
        return x;
    }

    @Override
    public int method_46427() {
        return y;
    }

    /** A left click on an active widget's area clicks it. */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && button == 0 && standinInBounds(mouseX, mouseY)) {
            // The game plays the button click sound here, before onClick; this does not.
            standinOnClick(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /**
     * Release and drag take any left-button event but, unlike the game, call no onRelease or
     * onDrag.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        return button == 0;
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return button == 0;
    }

    @Override
    public boolean standinIsMouseOver(double mouseX, double mouseY) {
        return field_22763 && standinInBounds(mouseX, mouseY);
    }

    /** onClick */
    protected void standinOnClick(double mouseX, double mouseY) {
    }

    private boolean standinInBounds(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + field_22759;
    }
}
