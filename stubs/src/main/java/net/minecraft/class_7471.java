// Stand-in for Minecraft 1.20.1's SignedMessage (net.minecraft.network.message.SignedMessage): a chat
// message as sent (the stand-in checks no signatures).
package net.minecraft;

public class class_7471 {
    private final class_2561 content;

    public class_7471(class_2561 content) {
        this.content = content;
    }

    /** getContent */
    public class_2561 method_46291() {
        return content;
    }
}
