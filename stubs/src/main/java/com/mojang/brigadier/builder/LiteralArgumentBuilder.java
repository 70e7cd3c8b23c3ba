// Stand-in for Brigadier's LiteralArgumentBuilder: a fixed word.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override protected LiteralArgumentBuilder<S> getThis() { return this; }

    /**
     * This stub matches literals ignoring case; Brigadier literals match only the exact spelling.
     */
    @Override public boolean accept(String word, Map<String, Object> args) { return literal.equalsIgnoreCase(word); }
}
