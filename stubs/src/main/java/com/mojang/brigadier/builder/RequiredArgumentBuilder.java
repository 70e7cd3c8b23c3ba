// Stand-in for Brigadier's RequiredArgumentBuilder: a named argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    /**
     * Public here, whereas Brigadier's constructor is private and reached through its static
     * argument method.
     */
    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    /**
     * Always returns true, so any word fits and is stored under the name. Brigadier's argument
     * types can throw CommandSyntaxException for input they cannot parse.
     */
    @Override public boolean accept(String word, Map<String, Object> args) {
        args.put(name, type.parse(word));
        return true;
    }
}
