// Stand-in for Fabric API's ClientPlayNetworking
// (net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking): client-side channel receivers
// and sending to the server. Packets reach a receiver through standin.client.ClientGame.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;
import standin.Network;
import standin.client.ClientGame;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    /** False, keeping the first, when the channel already has a receiver. */
    public static synchronized boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel, handler) == null;
    }

    public static synchronized PlayChannelHandler standinReceiver(class_2960 channel) {
        return RECEIVERS.get(channel);
    }

    /** Sends to the server; only possible while the client is connected. */
    public static void send(class_2960 channel, class_2540 buf) {
        if (!ClientGame.connected()) {
            throw new IllegalStateException("Cannot send packets when not in game!");
        }
        Network.toServer(channel, buf);
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
