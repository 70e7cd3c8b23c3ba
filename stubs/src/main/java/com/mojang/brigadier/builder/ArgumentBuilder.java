// Stand-in for Brigadier's ArgumentBuilder: a command node with children and what it runs.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) {
        // Keeps the builder; Brigadier builds the child into a node here.
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() { return children; }

    public Command<S> getCommand() { return command; }

    /** Takes one word of the input, putting an argument's value in args; false when it does not fit. */
    public abstract boolean accept(String word, Map<String, Object> args);
}
