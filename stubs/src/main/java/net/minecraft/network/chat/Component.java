// Stand-in for Minecraft's Component, written from this mod's calls; keys are translated from the loaded mods' en_us.json.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Component {
    public static final Map<String, String> LANG = new HashMap<>();
    private final String text, key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public static Component m_237113_(String text) { return new Component(text, null, null); }
    public static Component m_237115_(String key) { return new Component(null, key, new Object[0]); }
    public static Component m_237110_(String key, Object... args) { return new Component(null, key, args); }

    public String getString() {
        if (key == null) return text;
        Object[] a = Arrays.stream(args).map(o -> o instanceof Component c ? c.getString() : o).toArray();
        // Uses String.format here; Minecraft's translator accepts only %s-style placeholders.
        return LANG.containsKey(key) ? String.format(Locale.ROOT, LANG.get(key), a) : key;
    }
}
