// Stand-in for Minecraft 1.20.1's GameOptions (net.minecraft.client.option.GameOptions): the camera
// perspective (first person by default) and whether the HUD is hidden (F1; shown by default).
package net.minecraft;

public class class_315 {
    private class_5498 perspective = class_5498.field_26664;
    private boolean hudHidden;

    /** getPerspective */
    public class_5498 method_31044() {
        return perspective;
    }

    /** setPerspective */
    public void standinSetPerspective(class_5498 perspective) {
        this.perspective = perspective;
    }

    /** hudHidden */
    public boolean standinHudHidden() {
        return hudHidden;
    }

    public void standinSetHudHidden(boolean hudHidden) {
        this.hudHidden = hudHidden;
    }
}
