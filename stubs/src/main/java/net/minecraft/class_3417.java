// Stand-in for Minecraft 1.20.1's SoundEvents (net.minecraft.sound.SoundEvents): the sounds the mod plays.
package net.minecraft;

public final class class_3417 {
    /** UI_TOAST_CHALLENGE_COMPLETE */
    public static final class_3414 field_15195 = new class_3414(new class_2960("minecraft", "ui.toast.challenge_complete"));

    private class_3417() {
    }
}
