// Stand-in for Brigadier's CommandDispatcher: finds the node path a line of words takes and runs its command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        // This stub splits input on whitespace, so no argument can span words or use quotes,
        // unlike Brigadier, which reads quoted strings and greedy arguments.
        String[] words = input.trim().split("\\s+");
        List<ArgumentBuilder<S, ?>> options = roots;
        ArgumentBuilder<S, ?> node = null;
        Map<String, Object> args = new HashMap<>();
        for (String w : words) {
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> c : options) if (c instanceof LiteralArgumentBuilder && c.accept(w, args)) next = c;
            if (next == null) for (ArgumentBuilder<S, ?> c : options) if (!(c instanceof LiteralArgumentBuilder) && c.accept(w, args)) { next = c; break; }
            if (next == null) throw new CommandSyntaxException(node == null ? "Unknown command: " + words[0] : "Incorrect argument for command: " + w);
            node = next;
            options = next.getArguments();
        }
        if (node == null || node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, args));
    }
}
