// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs input against it
// and completes the last word of partial input. Words are separated by single spaces.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final SimpleCommandExceptionType UNKNOWN_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown command"));
    private static final SimpleCommandExceptionType UNKNOWN_ARGUMENT =
            new SimpleCommandExceptionType(new LiteralMessage("Incorrect argument for command"));
    private static final SimpleCommandExceptionType INCOMPLETE_COMMAND =
            new SimpleCommandExceptionType(new LiteralMessage("Unknown or incomplete command"));
    private static final SimpleCommandExceptionType EXPECTED_SEPARATOR = new SimpleCommandExceptionType(
            new LiteralMessage("Expected whitespace to end one argument, but found trailing data"));

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Exceptions thrown here carry no input or cursor, so unlike Brigadier's, their messages never
     * add the position where parsing failed.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Parsed<S> parsed = parseNodes(root, new StringReader(input), source, new LinkedHashMap<>());
        if (parsed.cursor < input.length()) {
            if (parsed.errors.size() == 1) {
                throw parsed.errors.get(0);
            }
            throw parsed.last == root ? UNKNOWN_COMMAND.create() : UNKNOWN_ARGUMENT.create();
        }
        if (parsed.last == root) {
            throw UNKNOWN_COMMAND.create();
        }
        Command<S> command = parsed.last.getCommand();
        if (command == null) {
            // An input that parses but ends on a node with no command fails as Unknown or
            // incomplete command; plain Brigadier reports Unknown command here.
            throw INCOMPLETE_COMMAND.create();
        }
        return command.run(new CommandContext<>(source, parsed.arguments));
    }

    // Completes the text after the last space of input (empty when input ends with a space).
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // Brigadier's version takes parse results, not raw input and a source, and finds the start
        // of the word from how the input was parsed; this stub always starts after the last space.
        int start = input.lastIndexOf(' ') + 1;
        Parsed<S> parsed;
        if (start == 0) {
            parsed = new Parsed<>(root, new LinkedHashMap<>(), 0, List.of());
        } else {
            String before = input.substring(0, start - 1);
            parsed = parseNodes(root, new StringReader(before), source, new LinkedHashMap<>());
            if (parsed.cursor < before.length() || parsed.last == root) {
                return Suggestions.empty();
            }
        }

        CommandContext<S> context = new CommandContext<>(source, parsed.arguments);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parsed.last.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)));
            } catch (CommandSyntaxException e) {
                // A provider that fails offers nothing.
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenApply(done -> {
            List<Suggestions> all = new ArrayList<>();
            for (CompletableFuture<Suggestions> future : futures) {
                all.add(future.join());
            }
            return Suggestions.merge(all);
        });
    }

    // Tries every relevant child at the reader's cursor, descending after each one that parses.
    // Prefers a path that read the whole input, then one without errors, then the first tried.
    private Parsed<S> parseNodes(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
        int start = reader.getCursor();
        List<CommandSyntaxException> errors = new ArrayList<>();
        Parsed<S> best = null;
        for (CommandNode<S> child : node.getRelevantChildren(reader, source)) {
            StringReader childReader = new StringReader(reader);
            Map<String, Object> childArguments = new LinkedHashMap<>(arguments);
            try {
                child.parse(childReader, childArguments);
                if (childReader.canRead() && childReader.peek() != ' ') {
                    throw EXPECTED_SEPARATOR.create();
                }
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            Parsed<S> candidate;
            if (childReader.canRead(2)) {
                childReader.skip();
                candidate = parseNodes(child, childReader, source, childArguments);
            } else {
                candidate = new Parsed<>(child, childArguments, childReader.getCursor(), List.of());
            }
            if (best == null || candidate.isBetterThan(best, reader.getString().length())) {
                best = candidate;
            }
        }
        return best != null ? best : new Parsed<>(node, arguments, start, errors);
    }

    // The deepest node reached, the arguments read on the way, where reading stopped and why.
    private static final class Parsed<S> {
        final CommandNode<S> last;
        final Map<String, Object> arguments;
        final int cursor;
        final List<CommandSyntaxException> errors;

        Parsed(CommandNode<S> last, Map<String, Object> arguments, int cursor, List<CommandSyntaxException> errors) {
            this.last = last;
            this.arguments = arguments;
            this.cursor = cursor;
            this.errors = errors;
        }

        boolean isBetterThan(Parsed<S> other, int length) {
            boolean read = cursor >= length;
            boolean otherRead = other.cursor >= length;
            if (read != otherRead) {
                return read;
            }
            return errors.isEmpty() && !other.errors.isEmpty();
        }
    }
}
