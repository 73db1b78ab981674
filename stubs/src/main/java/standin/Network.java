// Stand-in game: carries Fabric networking packets between the server and the local client in this process.
package standin;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import standin.client.ClientGame;

public final class Network {
    private Network() {
    }

    /** A packet to a player; dropped unless that player is the connected local client. */
    public static void toClient(class_3222 player, class_2960 channel, class_2540 buf) {
        ClientGame.deliver(player, channel, buf);
    }

    /** A packet from the local client to the server; the receiver reads its own copy. */
    public static void toServer(class_2960 channel, class_2540 buf) {
        class_3222 player = Game.localPlayer();
        ServerPlayNetworking.PlayChannelHandler handler = ServerPlayNetworking.standinReceiver(channel);
        if (player == null || handler == null) {
            return;
        }
        // Runs at once on this thread; Fabric calls receivers on the network thread.
        handler.receive(Game.server(), player, player.standinNetworkHandler(), buf.standinCopy(), senderTo(player));
    }

    public static PacketSender senderTo(class_3222 player) {
        return (channel, buf) -> toClient(player, channel, buf);
    }
}
