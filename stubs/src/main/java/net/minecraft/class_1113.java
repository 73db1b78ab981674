// Stand-in for Minecraft 1.20.1's SoundInstance (net.minecraft.client.sound.SoundInstance): one
// playing of a sound.
package net.minecraft;

public interface class_1113 {
    /** getId: the id of the sound played. */
    class_2960 standinId();
}
