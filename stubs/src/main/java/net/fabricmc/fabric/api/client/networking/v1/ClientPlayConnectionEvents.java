// Stand-in for Fabric API's ClientPlayConnectionEvents
// (net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents): JOIN, fired when the
// client is ready to play on a server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_310;
import net.minecraft.class_634;
import standin.Events;

public final class ClientPlayConnectionEvents {
    public static final Event<Join> JOIN = Events.create(listeners -> (handler, sender, client) -> {
        for (Join listener : listeners) {
            listener.onPlayReady(handler, sender, client);
        }
    });

    private ClientPlayConnectionEvents() {
    }

    @FunctionalInterface
    public interface Join {
        void onPlayReady(class_634 handler, PacketSender sender, class_310 client);
    }
}
