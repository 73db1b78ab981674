// Stand-in game: the local client (singleplayer's client half). It connects as the first player to
// join, keeps a client world with every online player, hands the server's packets to the Fabric
// client receivers, and adds the client's console actions: chat, esc, click, drag, release, scroll,
// render, tab, label, perspective, hud, size, wait.
package standin.client;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Instant;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_243;
import net.minecraft.class_2540;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5498;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;
import net.minecraft.class_7471;
import net.minecraft.class_922;
import standin.ActionError;
import standin.Console;
import standin.Game;
import standin.Network;

public final class ClientGame {
    /** A standing player's eyes, where the camera sits. */
    private static final double EYE_HEIGHT = 1.62;
    /** Frames are drawn at a tick, so entities stand where the last tick put them. */
    private static final float TICK_DELTA = 1.0F;
    private static final PacketSender TO_SERVER = Network::toServer;
    private static final class_922<class_742> PLAYER_RENDERER = new class_922<>() {
    };
    private static final class_4184 CAMERA = new class_4184();
    private static class_634 handler;
    private static double mouseX;
    private static double mouseY;
    private static boolean buttonDown;

    private ClientGame() {
    }

    private record Frame(class_4587 matrixStack, float tickDelta, class_4184 camera) implements WorldRenderContext {
    }

    public static void install() {
        class_310.method_1551();
        Console.register("chat", ClientGame::chat);
        Console.register("esc", (words, line) -> esc());
        Console.register("click", (words, line) -> mouse(words, 2));
        Console.register("drag", (words, line) -> mouse(words, 2));
        Console.register("release", (words, line) -> mouse(words, 2));
        Console.register("scroll", (words, line) -> mouse(words, 3));
        Console.register("render", (words, line) -> render(words.length > 1 ? line.strip().split("\\s+", 2)[1] : null));
        Console.register("tab", (words, line) -> tab());
        Console.register("label", ClientGame::label);
        Console.register("perspective", ClientGame::perspective);
        Console.register("hud", ClientGame::hud);
        Console.register("size", ClientGame::size);
        Console.register("wait", (words, line) -> Thread.sleep(Math.max(0, (long) number(words, 1, 2))));
    }

    public static boolean connected() {
        return handler != null;
    }

    /** Runs the client thread's queued tasks; true when any ran. */
    public static boolean runTasks() {
        return class_310.method_1551().standinRunTasks();
    }

    /**
     * A player joined the server. The local client's player connects the client (its world, its
     * player and the JOIN event); any other player appears in the client world at their spot.
     */
    public static void playerJoined(class_3222 player) {
        class_310 client = class_310.method_1551();
        // The game's client learns of its world and of other players from server packets; here
        // they are copied straight from the server's player list when the local player joins.
        if (handler == null && player == Game.localPlayer()) {
            handler = new class_634();
            client.field_1687 = new class_638(player.method_37908().method_27983());
            client.field_1724 = new class_746(client.field_1687, player.method_7334());
            show(client.field_1724, player);
            for (class_3222 other : Game.server().method_3760().method_14571()) {
                if (other != player) {
                    show(new class_742(client.field_1687, other.method_7334()) {
                    }, other);
                }
            }
            ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(handler, TO_SERVER, client);
        } else if (handler != null && find(player.method_7334().getName()) == null) {
            show(new class_742(client.field_1687, player.method_7334()) {
            }, player);
        }
    }

    private static void show(class_742 entity, class_3222 player) {
        entity.standinSetPos(player.method_23317(), player.method_23318(), player.method_23321());
        class_310.method_1551().field_1687.method_18456().add(entity);
        handler.standinAddEntry(player.method_7334());
    }

    /** A player left: the local client's player disconnects the client, any other disappears. */
    public static void playerLeft(class_3222 player) {
        class_310 client = class_310.method_1551();
        if (handler == null) {
            return;
        }
        if (player.method_5667().equals(client.field_1724.method_5667())) {
            disconnect();
            return;
        }
        client.field_1687.method_18456().removeIf(entity -> entity.method_5667().equals(player.method_5667()));
        handler.standinRemoveEntry(player.method_5667());
    }

    /** The server stopped: the client leaves its world. */
    public static void serverStopped() {
        disconnect();
    }

    /**
     * Unlike the game, which fires ClientPlayConnectionEvents.DISCONNECT when the client leaves a
     * world, this only clears the screen, world, player and handler.
     */
    private static void disconnect() {
        class_310 client = class_310.method_1551();
        client.method_1507(null);
        client.field_1687 = null;
        client.field_1724 = null;
        handler = null;
        buttonDown = false;
    }

    /**
     * A packet from the server to a player. Only the connected local client's packets arrive: its
     * receiver for the channel reads its own copy. False when the packet is dropped.
     */
    public static boolean deliver(class_3222 receiver, class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        if (handler == null || !receiver.method_5667().equals(client.field_1724.method_5667())) {
            return false;
        }
        ClientPlayNetworking.PlayChannelHandler receiverOfChannel = ClientPlayNetworking.standinReceiver(channel);
        if (receiverOfChannel == null) {
            return false;
        }
        // Fabric runs play-channel receivers on the network thread; here the receiver runs at once
        // on the calling thread, with a copy of the buffer.
        try {
            receiverOfChannel.receive(client, handler, buf.standinCopy(), TO_SERVER);
        } catch (RuntimeException exception) {
            Game.out("[error] client could not read packet " + channel + ": " + exception);
            exception.printStackTrace();
        }
        return true;
    }

    /** chat <player> <message>: the player chats; the local client shows it unless a listener hides it. */
    private static void chat(String[] words, String line) {
        String[] parts = line.strip().split("\\s+", 3);
        if (parts.length < 3) {
            throw new ActionError("usage: chat <player> <message>");
        }
        class_3222 sender = Game.player(parts[1]);
        if (handler == null) {
            return;
        }
        // The game receives chat as a server packet; here the console builds the decorated text
        // itself and asks ALLOW_CHAT directly.
        class_310 client = class_310.method_1551();
        class_2561 name = class_2561.method_43470(sender.method_7334().getName());
        class_2561 content = class_2561.method_43470(parts[2]);
        class_2561 decorated = class_2561.method_43473()
                .method_10852(class_2561.method_43470("<"))
                .method_10852(name)
                .method_10852(class_2561.method_43470("> "))
                .method_10852(content);
        boolean allowed = ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(decorated,
                new class_7471(content), sender.method_7334(), new class_2556.class_7602(name), Instant.now());
        if (allowed) {
            client.field_1705.method_1743().method_1812(decorated);
        }
    }

    /** esc: opens the pause menu, or closes the open screen. */
    private static void esc() {
        class_310 client = class_310.method_1551();
        class_437 screen = client.standinScreen();
        if (screen != null) {
            screen.method_25419();
        } else if (client.field_1687 == null) {
            throw new ActionError("the client is not in a world");
        } else {
            client.method_1507(new class_433(true));
        }
    }

    /** click, drag, release <x> <y>; scroll <x> <y> <amount>: the left button and the wheel. */
    private static void mouse(String[] words, int count) {
        double x = number(words, 1, count + 1);
        double y = number(words, 2, count + 1);
        class_437 screen = class_310.method_1551().standinScreen();
        if (screen == null) {
            throw new ActionError("no screen is open");
        }
        // Only button 0, the left, is ever sent, where the game passes whichever button was
        // pressed.
        switch (words[0]) {
            case "click" -> {
                buttonDown = true;
                move(x, y);
                screen.method_25402(x, y, 0);
            }
            case "drag" -> {
                if (!buttonDown) {
                    throw new ActionError("the mouse button is not down (click first)");
                }
                double deltaX = x - mouseX;
                double deltaY = y - mouseY;
                move(x, y);
                screen.method_25403(x, y, 0, deltaX, deltaY);
            }
            case "release" -> {
                buttonDown = false;
                move(x, y);
                screen.method_25406(x, y, 0);
            }
            default -> {
                double amount = number(words, 3, count + 1);
                move(x, y);
                screen.method_25401(x, y, amount);
            }
        }
    }

    private static void move(double x, double y) {
        mouseX = x;
        mouseY = y;
    }

    /**
     * render [file.png]: one frame: WorldRenderEvents.LAST (then the entity buffers are drawn), the
     * open screen at the mouse, then the toasts; written as PNG when a file is named.
     */
    private static void render(String file) throws IOException {
        class_310 client = class_310.method_1551();
        BufferedImage image = new BufferedImage(client.standinWidth(), client.standinHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D background = image.createGraphics();
        background.setColor(Color.BLACK);
        background.fillRect(0, 0, image.getWidth(), image.getHeight());
        background.dispose();
        class_332 context = new class_332(image);
        if (client.field_1687 != null && client.field_1724 != null) {
            class_746 player = client.field_1724;
            CAMERA.standinSetPos(new class_243(player.method_23317(), player.method_23318() + EYE_HEIGHT, player.method_23321()));
            // The record supplies only a matrix stack, tick delta and camera, whereas Fabric's
            // WorldRenderContext also offers the world, renderers, projection matrix and more; and
            // a frame is drawn only when render is asked for, not continuously as in the game.
            WorldRenderEvents.LAST.invoker().onLast(new Frame(new class_4587(), TICK_DELTA, CAMERA));
            client.method_22940().method_23000().method_22993();
        }
        class_437 screen = client.standinScreen();
        if (screen != null) {
            screen.method_25394(context, (int) Math.floor(mouseX), (int) Math.floor(mouseY), TICK_DELTA);
        }
        client.method_1566().standinDraw(context, client.standinWidth());
        if (file != null) {
            ImageIO.write(image, "png", new File(file));
        }
    }

    /** tab: the player list, one line per online player. */
    private static void tab() {
        class_310 client = class_310.method_1551();
        if (handler == null) {
            throw new ActionError("the client is not connected");
        }
        for (class_2561 name : client.field_1705.standinPlayerListHud().standinNames(handler)) {
            Game.out("[tab] " + name.getString());
        }
    }

    /** label <player>: whether that player's name label shows, seen from the local client. */
    private static void label(String[] words, String line) {
        if (words.length != 2) {
            throw new ActionError("usage: label <player>");
        }
        if (handler == null) {
            throw new ActionError("the client is not connected");
        }
        class_742 entity = find(words[1]);
        if (entity == null) {
            throw new ActionError("unknown player: " + words[1]);
        }
        boolean shown = PLAYER_RENDERER.method_4055(entity);
        Game.out("[label] " + entity.method_7334().getName() + (shown ? " shown" : " hidden"));
    }

    private static class_742 find(String name) {
        class_638 world = class_310.method_1551().field_1687;
        if (world == null) {
            return null;
        }
        for (class_742 entity : world.method_18456()) {
            if (entity.method_7334().getName().equalsIgnoreCase(name)) {
                return entity;
            }
        }
        return null;
    }

    /** perspective first|third */
    private static void perspective(String[] words, String line) {
        class_5498 perspective = switch (words.length == 2 ? words[1] : "") {
            case "first" -> class_5498.field_26664;
            case "third" -> class_5498.field_26665;
            default -> throw new ActionError("usage: perspective first|third");
        };
        class_310.method_1551().field_1690.standinSetPerspective(perspective);
    }

    /** hud on|off */
    private static void hud(String[] words, String line) {
        boolean hidden = switch (words.length == 2 ? words[1] : "") {
            case "on" -> false;
            case "off" -> true;
            default -> throw new ActionError("usage: hud on|off");
        };
        class_310.method_1551().field_1690.standinSetHudHidden(hidden);
    }

    /** size <width> <height>: the GUI size; an open screen is laid out again. */
    private static void size(String[] words, String line) {
        double width = number(words, 1, 3);
        double height = number(words, 2, 3);
        if (width < 1 || height < 1 || width != Math.floor(width) || height != Math.floor(height)) {
            throw new ActionError("usage: size <width> <height> (whole numbers from 1)");
        }
        class_310.method_1551().standinResize((int) width, (int) height);
    }

    private static double number(String[] words, int index, int expectedWords) {
        if (words.length != expectedWords) {
            throw new ActionError("usage: " + usage(words[0]));
        }
        try {
            double value = Double.parseDouble(words[index]);
            if (!Double.isFinite(value)) {
                throw new NumberFormatException();
            }
            return value;
        } catch (NumberFormatException exception) {
            throw new ActionError("not a number: " + words[index]);
        }
    }

    private static String usage(String action) {
        return switch (action) {
            case "scroll" -> "scroll <x> <y> <amount>";
            case "size" -> "size <width> <height>";
            case "wait" -> "wait <ms>";
            default -> action + " <x> <y>";
        };
    }
}
