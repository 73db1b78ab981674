// Stand-in for Fabric API's ClientReceiveMessageEvents
// (net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents): ALLOW_CHAT, asked before a
// chat message is shown; any listener answering false hides the vanilla line.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_7471;
import standin.Events;

public final class ClientReceiveMessageEvents {
    public static final Event<AllowChat> ALLOW_CHAT = Events.create(
            listeners -> (message, signedMessage, sender, params, receptionTimestamp) -> {
                for (AllowChat listener : listeners) {
                    if (!listener.allowReceiveChatMessage(message, signedMessage, sender, params, receptionTimestamp)) {
                        return false;
                    }
                }
                return true;
            });

    private ClientReceiveMessageEvents() {
    }

    @FunctionalInterface
    public interface AllowChat {
        boolean allowReceiveChatMessage(class_2561 message, class_7471 signedMessage, GameProfile sender,
                class_2556.class_7602 params, Instant receptionTimestamp);
    }
}
