// Stand-in game: the server-side console actions, each played through the code paths 1.20.1 uses.
package standin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import java.math.BigDecimal;
import java.util.List;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1665;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2248;
import net.minecraft.class_2281;
import net.minecraft.class_243;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2621;
import net.minecraft.class_268;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_2995;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3445;
import net.minecraft.class_3468;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;

public final class ServerActions {
    private ServerActions() {
    }

    public static void install() {
        Console.register("/", (words, line) -> command(line.substring(1), new class_2168(Game.server(), null, 4)));
        Console.register("as", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            String command = rest(line, 2);
            if (!command.startsWith("/")) {
                throw new ActionError("usage: as <player> /<command>");
            }
            command(command.substring(1), new class_2168(Game.server(), player, Game.permissionLevel(player)));
        });
        Console.register("op", (words, line) -> Game.op(arg(words, 1)));
        Console.register("suggest", (words, line) -> {
            String input = line.substring("suggest".length()).replaceFirst("^ ", "");
            input = input.startsWith("/") ? input.substring(1) : input;
            List<Suggestion> suggestions = Game.server().standinDispatcher()
                    .getCompletionSuggestions(input, new class_2168(Game.server(), null, 4)).join().getList();
            for (Suggestion suggestion : suggestions) {
                Game.out("[suggest] " + suggestion.getText());
            }
        });
        Console.register("join", (words, line) -> Game.join(arg(words, 1)));
        Console.register("leave", (words, line) -> Game.leave(Game.player(arg(words, 1))));
        Console.register("tick", (words, line) -> {
            int count = words.length > 1 ? integer(words[1]) : 1;
            for (int i = 0; i < count; i++) {
                Game.server().standinTick();
                Game.idle();
            }
        });
        Console.register("restart", (words, line) -> Game.restart());
        Console.register("save", (words, line) -> Game.server().standinSave());
        Console.register("dimension", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            class_3218 world = Game.server().standinWorld(id(arg(words, 2)).toString());
            if (world == null) {
                throw new ActionError("unknown dimension: " + words[2]);
            }
            // The player moves only by having its world set. No teleport takes place and Fabric
            // API's world-change events do not fire, unlike a dimension change in the game.
            player.standinSetWorld(world);
        });
        Console.register("kill", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            class_1309 mob = spawnLiving(player, arg(words, 2), 2.0);
            mob.method_5643(new class_1282(player), mob.standinHealth());
        });
        Console.register("hit", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            class_1309 mob = spawnLiving(player, arg(words, 2), 2.0);
            float amount = (float) number(arg(words, 3));
            if (amount >= mob.standinHealth()) {
                throw new ActionError(words[2] + " has only " + fmt(mob.standinHealth()) + " health; use kill");
            }
            mob.method_5643(new class_1282(player), amount);
        });
        Console.register("hurt", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            float amount = (float) number(arg(words, 2));
            class_1297 attacker = words.length > 3 ? spawnLiving(player, words[3], 2.0) : null;
            player.method_5643(new class_1282(attacker), amount);
        });
        Console.register("mine", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            class_2248 block = registered(class_7923.field_41175.method_10223(id(arg(words, 2))), "block", words[2]);
            class_2338 pos = new class_2338((int) Math.floor(player.method_23317()), 63, (int) Math.floor(player.method_23321()));
            class_2680 state = block.standinDefaultState();
            player.method_37908().standinSetBlock(pos, state);
            class_2586 blockEntity = player.method_37908().method_8321(pos);
            player.method_37908().standinSetBlock(pos, null);
            player.standinIncrement(class_3468.field_15427.method_14956(block), 1);
            // Only AFTER fires. Fabric API's BEFORE event, which comes first in the game and can
            // cancel the break, is skipped, and no items drop from the block.
            PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.method_37908(), player, pos, state, blockEntity);
        });
        // craft and use only raise the crafted or used statistic. No item is made, taken or used
        // up, unlike crafting or using in the game.
        Console.register("craft", (words, line) -> itemStat(words, class_3468.field_15370.method_14956(item(arg(words, 2)))));
        Console.register("use", (words, line) -> itemStat(words, class_3468.field_15372.method_14956(item(arg(words, 2)))));
        Console.register("stat", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            player.standinIncrement(class_3468.field_15419.method_14956(id(arg(words, 2))), integer(arg(words, 3)));
        });
        Console.register("advancement", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            class_2960 id = id(arg(words, 2));
            if (Game.server().method_3851().method_12896(id) == null) {
                throw new ActionError("unknown advancement: " + words[2]);
            }
            // The id goes straight into the done set, so no criteria, rewards or chat announcement
            // follow, unlike an advancement granted in the game.
            player.method_14236().standinDone().add(id);
        });
        Console.register("tag", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            String tag = arg(words, 3);
            switch (arg(words, 2)) {
                case "add" -> player.method_5752().add(tag);
                case "remove" -> player.method_5752().remove(tag);
                default -> throw new ActionError("usage: tag <player> add|remove <tag>");
            }
        });
        Console.register("team", ServerActions::team);
        Console.register("teams", (words, line) -> {
            for (class_268 team : Game.server().method_3845().method_1159()) {
                Game.out("[team] " + team.method_1197() + " \"" + team.method_1140().getString() + "\" "
                        + String.join(" ", team.method_1204()));
            }
        });
        Console.register("place", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            String kind = arg(words, 2);
            if (!List.of("chest", "barrel", "hopper").contains(kind)) {
                throw new ActionError("usage: place <player> chest|barrel|hopper <x> <y> <z> [<loot table id>]");
            }
            class_2338 pos = pos(words, 3);
            class_2960 lootTable = words.length > 6 ? id(words[6]) : null;
            // The block is set directly. No item is used, so neither UseBlockCallback nor the
            // used-item statistic sees the placement, unlike placing a block in the game.
            player.method_37908().standinSetBlock(pos, class_7923.field_41175.method_10223(new class_2960("minecraft", kind)).standinDefaultState());
            if (lootTable != null) {
                ((class_2621) player.method_37908().method_8321(pos)).standinSetLootTable(lootTable);
            }
        });
        Console.register("open", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            class_2338 pos = pos(words, 2);
            if (player.method_37908().standinBlockState(pos) == null) {
                throw new ActionError("no block at " + pos);
            }
            class_1269 result = UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808,
                    new class_3965(pos.standinCenter(), pos));
            // As in the game, a chest with a solid block on top does not open, so its loot stays.
            if (result == class_1269.field_5811 && player.method_37908().method_8321(pos) instanceof class_2621 container
                    && container.method_5443(player)
                    && !(container instanceof class_2595 && class_2281.method_9756(player.method_37908(), pos))) {
                // Only the loot is generated. No screen opens and no open or inspect statistic is
                // counted, unlike the game's chest, barrel and hopper.
                container.standinGenerateLoot();
            }
        });
        Console.register("shoot", (words, line) -> {
            class_3222 player = Game.player(arg(words, 1));
            double distance = number(arg(words, 3));
            class_1665 arrow = (class_1665) create(player, "minecraft:arrow");
            arrow.standinSetOwner(player);
            // No arrow flies and none joins the world. The hit is reported at once, distance
            // blocks along z, unlike a shot in the game.
            if (arg(words, 2).equals("target")) {
                class_243 hit = player.method_19538().standinAdd(0.0, 0.0, distance);
                class_2338 pos = new class_2338((int) Math.floor(hit.field_1352), (int) Math.floor(hit.field_1351), (int) Math.floor(hit.field_1350));
                class_2680 state = class_7923.field_41175.method_10223(new class_2960("minecraft", "target")).standinDefaultState();
                player.method_37908().standinSetBlock(pos, state);
                state.method_26204().method_19286(player.method_37908(), state, new class_3965(hit, pos), arrow);
            } else {
                class_1309 mob = spawnLiving(player, words[2], distance);
                arrow.method_7454(new class_3966(mob));
            }
        });
        Console.register("inventory", (words, line) -> {
            for (class_1799 stack : Game.player(arg(words, 1)).method_31548().standinSlots()) {
                if (!stack.method_7960()) {
                    Game.out("[inventory] " + stack.standinItem() + " x" + stack.standinCount());
                }
            }
        });
        Console.register("attributes", (words, line) -> {
            for (class_1324 instance : Game.player(arg(words, 1)).method_6127().method_26851()) {
                if (instance.method_6195().isEmpty()) {
                    continue;
                }
                StringBuilder out = new StringBuilder("[attribute] ")
                        .append(class_7923.field_41190.method_10221(instance.standinAttribute()))
                        .append(' ').append(fmt(instance.standinValue()));
                for (class_1322 modifier : instance.method_6195()) {
                    out.append(' ').append(modifier.method_6185()).append('=').append(fmt(modifier.standinAmount()))
                            .append(' ').append(modifier.standinOperation().standinName());
                }
                Game.out(out.toString());
            }
        });
    }

    private static void command(String command, class_2168 source) {
        try {
            Game.server().standinDispatcher().execute(command, source);
        } catch (CommandSyntaxException exception) {
            Game.out("[error] " + exception.getMessage());
        }
    }

    private static void team(String[] words, String line) {
        class_2995 scoreboard = Game.server().method_3845();
        switch (arg(words, 1)) {
            case "add" -> {
                String name = arg(words, 2);
                if (scoreboard.standinTeam(name) != null) {
                    throw new ActionError("a team named " + name + " already exists");
                }
                class_268 team = scoreboard.standinAddTeam(name);
                if (words.length > 3) {
                    // The display name is read as plain text with its surrounding quotes dropped,
                    // unlike /team add in the game, which reads a JSON text component.
                    team.standinSetDisplayName(class_2561.method_43470(unquote(rest(line, 3))));
                }
            }
            case "join" -> {
                class_268 team = team(scoreboard, arg(words, 2));
                scoreboard.method_1172(Game.player(arg(words, 3)).method_7334().getName(), team);
            }
            case "leave" -> {
                String name = Game.player(arg(words, 2)).method_7334().getName();
                class_268 team = scoreboard.standinPlayerTeam(name);
                if (team == null) {
                    throw new ActionError(name + " is not on a team");
                }
                scoreboard.method_1157(name, team);
            }
            case "rename" -> team(scoreboard, arg(words, 2)).standinSetDisplayName(class_2561.method_43470(unquote(rest(line, 3))));
            case "remove" -> scoreboard.method_1191(team(scoreboard, arg(words, 2)));
            default -> throw new ActionError("usage: team add|join|leave|rename|remove ...");
        }
    }

    private static class_268 team(class_2995 scoreboard, String name) {
        class_268 team = scoreboard.standinTeam(name);
        if (team == null) {
            throw new ActionError("unknown team: " + name);
        }
        return team;
    }

    private static void itemStat(String[] words, class_3445<class_1792> stat) {
        class_3222 player = Game.player(arg(words, 1));
        player.standinIncrement(stat, words.length > 3 ? integer(words[3]) : 1);
    }

    private static class_1297 create(class_3222 player, String typeId) {
        class_1299<?> type = registered(class_7923.field_41177.method_10223(id(typeId)), "entity type", typeId);
        class_1297 entity = type.standinCreate(player.method_37908());
        if (entity == null) {
            throw new ActionError("cannot spawn " + typeId);
        }
        return entity;
    }

    /** A new mob of that type, standing that far from the player along z. */
    private static class_1309 spawnLiving(class_3222 player, String typeId, double distance) {
        if (!(create(player, typeId) instanceof class_1309 mob)) {
            throw new ActionError(typeId + " is not a living entity");
        }
        mob.standinSetPos(player.method_23317(), player.method_23318(), player.method_23321() + distance);
        return mob;
    }

    private static class_1792 item(String text) {
        return registered(class_7923.field_41178.method_10223(id(text)), "item", text);
    }

    private static <T> T registered(T value, String kind, String text) {
        if (value == null) {
            throw new ActionError("unknown " + kind + ": " + text);
        }
        return value;
    }

    private static class_2960 id(String text) {
        class_2960 id = class_2960.method_12829(text);
        if (id == null) {
            throw new ActionError("invalid id: " + text);
        }
        return id;
    }

    private static class_2338 pos(String[] words, int from) {
        return new class_2338(integer(arg(words, from)), integer(arg(words, from + 1)), integer(arg(words, from + 2)));
    }

    private static String arg(String[] words, int index) {
        if (index >= words.length) {
            throw new ActionError("missing argument " + index + " for " + words[0]);
        }
        return words[index];
    }

    /** The line from its index-th word on, spaces kept. */
    private static String rest(String line, int index) {
        String[] parts = line.strip().split("\\s+", index + 1);
        if (parts.length <= index) {
            throw new ActionError("missing argument " + index + " for " + parts[0]);
        }
        return parts[index];
    }

    private static String unquote(String text) {
        return text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
    }

    private static int integer(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException exception) {
            throw new ActionError("not a whole number: " + text);
        }
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException exception) {
            throw new ActionError("not a number: " + text);
        }
    }

    static String fmt(double value) {
        return BigDecimal.valueOf(Math.round(value * 1_000_000.0) / 1_000_000.0).stripTrailingZeros().toPlainString();
    }
}
