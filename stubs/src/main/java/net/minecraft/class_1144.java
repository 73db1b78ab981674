// Stand-in for Minecraft 1.20.1's SoundManager (net.minecraft.client.sound.SoundManager): plays a sound
// by printing [sound] <sound id>.
package net.minecraft;

import standin.Game;

public class class_1144 {
    /** play */
    public void method_4873(class_1113 sound) {
        Game.out("[sound] " + sound.standinId());
    }
}
