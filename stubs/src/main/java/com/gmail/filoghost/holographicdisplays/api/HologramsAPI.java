// Stand-in for HolographicDisplays' API: keeps the registered placeholders and fills them into a text.
package com.gmail.filoghost.holographicdisplays.api;

import com.gmail.filoghost.holographicdisplays.api.placeholder.PlaceholderReplacer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;

public class HologramsAPI {

    private static final Map<String, PlaceholderReplacer> placeholders = new LinkedHashMap<>();

    /** False when the placeholder is already registered. */
    public static boolean registerPlaceholder(Plugin plugin, String placeholder, double refreshRate,
                                              PlaceholderReplacer replacer) {
        return placeholders.putIfAbsent(placeholder, replacer) == null;
    }

    /** The text with each registered placeholder replaced by its replacer's current value. */
    public static String replace(String text) {
        for (Map.Entry<String, PlaceholderReplacer> placeholder : placeholders.entrySet()) {
            text = text.replace(placeholder.getKey(), placeholder.getValue().update());
        }
        return text;
    }
}
