// Stand-in for Minecraft's Language (not the real game): en_us lang files found on the classpath; missing keys give the key.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ClasspathResources;

public final class Language {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Language instance;
    private final Map<String, String> entries;

    private Language(Map<String, String> entries) { this.entries = entries; }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language(loadAll());
        return instance;
    }

    public String getOrDefault(String key) { return entries.getOrDefault(key, key); }

    public boolean has(String key) { return entries.containsKey(key); }

    /** Resolves the key and fills %s / %1$s / %d with the arguments (components as their plain text). */
    public String format(String key, Object... args) {
        String pattern = getOrDefault(key);
        Matcher m = FORMAT.matcher(pattern);
        StringBuilder b = new StringBuilder();
        int next = 0, last = 0;
        while (m.find()) {
            b.append(pattern, last, m.start());
            last = m.end();
            if (m.group(2).equals("%")) { b.append('%'); continue; }
            // Here %d is filled and a missing argument becomes empty text, while the game's
            // translations accept only %s and %%, and a missing argument makes the text fall back
            // to the raw pattern.
            int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
            Object a = i >= 0 && i < args.length ? args[i] : null;
            b.append(a instanceof Component c ? c.getString() : a == null ? "" : String.valueOf(a));
        }
        return b.append(pattern.substring(last)).toString();
    }

    private static Map<String, String> loadAll() {
        Map<String, String> map = new HashMap<>();
        ClasspathResources.list("assets", "lang", ".json").forEach((id, file) -> {
            if (!id.m_135815_().equals("en_us")) return;
            for (Map.Entry<String, JsonElement> e : ClasspathResources.readJson(file).getAsJsonObject().entrySet())
                map.put(e.getKey(), e.getValue().getAsString());
        });
        return map;
    }
}
