// Stand-in for Brigadier's command tree node (not the real library): a literal word or a typed argument, with children, requirement and command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import javax.annotation.Nullable;

public class CommandNode<S> {
    private final String name;
    @Nullable private final ArgumentType<?> type;
    @Nullable private final SuggestionProvider<S> suggestions;
    private Predicate<S> requirement;
    @Nullable private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    /** A literal node when type is null, else an argument node named after its argument. */
    public CommandNode(String name, @Nullable ArgumentType<?> type, @Nullable SuggestionProvider<S> suggestions,
                       Predicate<S> requirement, @Nullable Command<S> command) {
        this.name = name;
        this.type = type;
        this.suggestions = suggestions;
        this.requirement = requirement;
        this.command = command;
    }

    public String getName() { return name; }
    public boolean isLiteral() { return type == null; }
    @Nullable public ArgumentType<?> getType() { return type; }
    @Nullable public SuggestionProvider<S> getCustomSuggestions() { return suggestions; }
    @Nullable public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public boolean canUse(S source) { return requirement.test(source); }

    /** Adds a child; a child of the same name is merged into (its command replaced, its children added). */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.get(node.name);
        if (old == null) { children.put(node.name, node); return; }
        if (node.command != null) old.command = node.command;
        old.requirement = node.requirement;
        for (CommandNode<S> child : node.getChildren()) old.addChild(child);
    }
}
