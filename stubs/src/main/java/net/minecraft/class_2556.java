// Stand-in for Minecraft 1.20.1's MessageType (net.minecraft.network.message.MessageType): how a chat
// message is decorated; the stand-in has only the chat type, so only its parameters are kept.
package net.minecraft;

public final class class_2556 {
    private class_2556() {
    }

    /** Parameters: comp_920 is the sender's name. */
    public record class_7602(class_2561 comp_920) {
    }
}
