// Stand-in for Brigadier's CommandDispatcher (not the real library): a tree of registered commands that parses, runs and completes input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true, null);

    public CommandNode<S> getRoot() { return root; }

    /** Adds (or merges) a top-level command. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Parses the whole input against the tree (nodes the source may not use are invisible) and runs the command reached. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        Walk<S> walk = walk(input, source, args, false);
        if (walk.failedAt >= 0) {
            throw new CommandSyntaxException(walk.node == root ? "Unknown or incomplete command, see below for error"
                    : "Incorrect argument for command", input, walk.failedAt);
        }
        if (walk.node == root || walk.node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
        }
        return walk.node.getCommand().run(new CommandContext<>(source, input, args));
    }

    /** Completions for the last (partial) word of the input. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        Map<String, Object> args = new HashMap<>();
        Walk<S> walk = walk(input, source, args, true);
        int start = walk.failedAt >= 0 ? input.length() : walk.cursor;
        SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
        if (walk.failedAt >= 0) return builder.buildFuture();
        String partial = builder.getRemainingLowerCase();
        List<String> texts = new ArrayList<>();
        for (CommandNode<S> child : walk.node.getChildren()) {
            if (!child.canUse(source)) continue;
            if (child.isLiteral()) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(partial)) builder.suggest(child.getName());
            } else if (child.getCustomSuggestions() != null) {
                try {
                    SuggestionsBuilder sub = new SuggestionsBuilder(input, start);
                    texts.addAll(child.getCustomSuggestions().getSuggestions(new CommandContext<>(source, input, args), sub).join().getList());
                } catch (CommandSyntaxException ignored) {
                    // a provider that cannot suggest here adds nothing
                }
            }
        }
        // Provider texts are appended after all literal names and kept in that order, while
        // Brigadier sorts merged suggestions ignoring case.
        texts.forEach(builder::suggest);
        return builder.buildFuture();
    }

    private record Walk<S>(CommandNode<S> node, int cursor, int failedAt) {}

    /** Follows space-separated words down the tree; with keepLast the final word is left unparsed for completion. */
    private Walk<S> walk(String input, S source, Map<String, Object> args, boolean keepLast) {
        CommandNode<S> node = root;
        int cursor = 0;
        while (cursor < input.length()) {
            // Words are cut at each space before any argument parses, so no argument can span a
            // space; Brigadier lets the argument type read on through the whole input.
            int end = input.indexOf(' ', cursor);
            boolean last = end < 0;
            if (last) end = input.length();
            if (last && keepLast) break;
            CommandNode<S> next = match(node, input.substring(cursor, end), source, args);
            if (next == null) return new Walk<>(node, cursor, cursor);
            node = next;
            cursor = last ? end : end + 1;
            if (!last && cursor == input.length() && !keepLast) return new Walk<>(node, cursor, cursor);
        }
        return new Walk<>(node, cursor, -1);
    }

    private CommandNode<S> match(CommandNode<S> node, String word, S source, Map<String, Object> args) {
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() && child.canUse(source) && child.getName().equals(word)) return child;
        }
        // The first argument child that parses the whole word wins, while Brigadier tries every
        // matching argument child and keeps the best parse.
        for (CommandNode<S> child : node.getChildren()) {
            if (child.isLiteral() || !child.canUse(source)) continue;
            try {
                StringReader reader = new StringReader(word);
                Object value = child.getType().parse(reader);
                if (reader.canRead()) continue;
                args.put(child.getName(), value);
                return child;
            } catch (CommandSyntaxException ignored) {
                // this argument does not fit the word; try the next child
            }
        }
        return null;
    }
}
