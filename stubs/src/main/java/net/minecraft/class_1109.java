// Stand-in for Minecraft 1.20.1's PositionedSoundInstance
// (net.minecraft.client.sound.PositionedSoundInstance): a sound played at a place or, for the
// interface ("master"), everywhere. The stand-in only prints sounds, so pitch and volume are not kept.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_3414 sound;

    private class_1109(class_3414 sound) {
        this.sound = sound;
    }

    /** master: an interface sound, not tied to a place. */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound);
    }

    @Override
    public class_2960 standinId() {
        return sound.standinId();
    }
}
