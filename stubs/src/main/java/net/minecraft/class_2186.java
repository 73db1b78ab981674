// Stand-in for Minecraft 1.20.1's EntityArgumentType: a command argument naming one player.
package net.minecraft;

import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class class_2186 implements ArgumentType<class_2300> {
    private class_2186() {
    }

    public static class_2186 method_9305() {
        return new class_2186();
    }

    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, class_2300.class).standinPlayer(context.getSource());
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        // Reads only a plain token after '@'; Minecraft also parses selector arguments in
        // brackets.
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            return new class_2300("@" + reader.readUnquotedString());
        }
        return new class_2300(reader.readUnquotedString());
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        // Suggests player names only; Minecraft also offers selectors.
        if (context.getSource() instanceof class_2168 source) {
            for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                String name = player.method_7334().getName();
                if (name.toLowerCase().startsWith(builder.getRemaining().toLowerCase())) {
                    builder.suggest(name);
                }
            }
        }
        return builder.buildFuture();
    }
}
