// Stand-in for Minecraft's OptionInstance: one video, sound or control option holding its value.
package net.minecraft.client;

public class OptionInstance<T> {
    private final T defaultValue;
    private T value;

    public OptionInstance(T defaultValue) {
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public T get() { return value; }

    public void set(T v) { value = v; }

    /** Reads a value saved in options.txt, in the option's own type; keeps the value when unreadable. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void parse(String s) {
        try {
            Object v;
            if (defaultValue instanceof Boolean) v = Boolean.parseBoolean(s);
            else if (defaultValue instanceof Double) v = Double.parseDouble(s);
            else if (defaultValue instanceof Integer) v = Integer.parseInt(s);
            else v = Enum.valueOf((Class) ((Enum<?>) defaultValue).getDeclaringClass(), s);
            value = (T) v;
        } catch (RuntimeException ignored) {}
    }
}
