// Stand-in for Brigadier's ArgumentType: reads one word of the input.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    /**
     * Brigadier parses from a StringReader; this stub gets one whole word.
     */
    T parse(String word);
}
