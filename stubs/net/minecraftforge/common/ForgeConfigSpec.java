// Stand-in for Forge's ForgeConfigSpec (not the real loader): typed options with defaults, kept in a small TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String> sectionComments;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<String, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        for (ConfigValue<?> v : values) v.spec = this;
    }



    /** Puts every option at its default (stand-in helper). */
    public void loadDefaults() {
        for (ConfigValue<?> v : values) v.reset();
        loaded = true;
    }

    /** Reads the file if present, puts missing or invalid options back to their defaults, and writes the file out corrected. */
    public void load(Path file) {
        loadDefaults();
        if (Files.isRegularFile(file)) {
            Map<String, Object> read = Toml.read(file);
            for (ConfigValue<?> v : values) {
                Object raw = read.get(String.join(".", v.path));
                if (raw != null) v.accept(raw);
            }
        }
        save(file);
    }

    public void save(Path file) {
        StringBuilder b = new StringBuilder();
        String section = null;
        for (ConfigValue<?> v : values) {
            String s = String.join(".", v.path.subList(0, v.path.size() - 1));
            if (!s.equals(section)) {
                section = s;
                if (!s.isEmpty()) {
                    String c = sectionComments.get(s);
                    if (c != null) b.append(Toml.comment(c, ""));
                    b.append('[').append(s).append("]\n");
                }
            }
            String indent = s.isEmpty() ? "" : "\t";
            if (v.comment != null) b.append(Toml.comment(v.comment, indent));
            b.append(indent).append(v.path.get(v.path.size() - 1)).append(" = ").append(Toml.write(v.value)).append("\n\n");
        }
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            Files.writeString(file, b.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String> sectionComments = new HashMap<>();
        private final List<String> path = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            if (comment != null) sectionComments.put(String.join(".", path), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) throw new IllegalArgumentException("Attempted to pop off more folders than available");
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V v, String name) {
            List<String> p = new ArrayList<>(path);
            p.add(name);
            v.path = p;
            v.comment = comment;
            comment = null;
            values.add(v);
            return v;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(defaultValue, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)), name);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(defaultValue, min, max), name);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(defaultValue, min, max), name);
        }

        public ForgeConfigSpec build() {
            if (!path.isEmpty()) throw new IllegalStateException("Config has unbalanced push/pop: " + path);
            return new ForgeConfigSpec(List.copyOf(values), Map.copyOf(sectionComments));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private final Predicate<Object> validator;
        ForgeConfigSpec spec;
        List<String> path;
        String comment;
        T value;

        ConfigValue(T defaultValue, Predicate<Object> validator) {
            this.defaultValue = defaultValue;
            this.validator = validator;
        }

        @Override public T get() {
            if (spec == null || !spec.loaded) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return value;
        }

        public void set(T v) {
            if (!validator.test(v)) throw new IllegalArgumentException("Invalid value " + v + " for " + path);
            value = v;
        }

        public List<String> getPath() { return path; }

        void reset() { value = defaultValue; }

        /** Takes a value read from the file; a wrong one leaves the default in place. */
        @SuppressWarnings("unchecked")
        void accept(Object raw) {
            Object v = convert(raw);
            if (v != null && validator.test(v)) value = (T) v;
        }

        Object convert(Object raw) { return raw; }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue, double min, double max) {
            super(defaultValue, o -> o instanceof Double d && d >= min && d <= max);
        }

        @Override Object convert(Object raw) { return raw instanceof Number n ? n.doubleValue() : null; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue, int min, int max) {
            super(defaultValue, o -> o instanceof Integer i && i >= min && i <= max);
        }

        @Override Object convert(Object raw) {
            return raw instanceof Long l && l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (Object) l.intValue() : null;
        }
    }

    /** The small TOML subset this stand-in writes: [sections], key = value, strings, numbers, booleans, one-line arrays. */
    private static final class Toml {
        static String comment(String text, String indent) {
            StringBuilder b = new StringBuilder();
            for (String line : text.split("\n")) b.append(indent).append("#").append(line).append('\n');
            return b.toString();
        }

        static String write(Object v) {
            if (v instanceof String s) return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
            if (v instanceof List<?> l) {
                List<String> parts = new ArrayList<>();
                for (Object o : l) parts.add(write(o));
                return "[" + String.join(", ", parts) + "]";
            }
            return String.valueOf(v);
        }

        static Map<String, Object> read(Path file) {
            Map<String, Object> out = new HashMap<>();
            String section = "";
            try {
                StringBuilder pending = new StringBuilder();
                for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                    String t = line.strip();
                    if (pending.isEmpty() && (t.isEmpty() || t.startsWith("#"))) continue;
                    if (pending.isEmpty() && t.startsWith("[") && !t.contains("=")) {
                        section = t.substring(1, t.indexOf(']')).strip() + ".";
                        continue;
                    }
                    pending.append(t).append(' ');
                    String all = pending.toString();
                    int eq = all.indexOf('=');
                    if (eq < 0) { pending.setLength(0); continue; }
                    int[] pos = {eq + 1};
                    try {
                        Object v = parse(all, pos);
                        out.put(section + all.substring(0, eq).strip(), v);
                        pending.setLength(0);
                    } catch (IndexOutOfBoundsException more) {
                        // an array continues on the next line
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return out;
        }

        private static Object parse(String s, int[] pos) {
            while (Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
            char c = s.charAt(pos[0]);
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                pos[0]++;
                while (s.charAt(pos[0]) != '"') {
                    char ch = s.charAt(pos[0]++);
                    b.append(ch == '\\' ? s.charAt(pos[0]++) : ch);
                }
                pos[0]++;
                return b.toString();
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos[0]++;
                while (true) {
                    while (Character.isWhitespace(s.charAt(pos[0])) || s.charAt(pos[0]) == ',') pos[0]++;
                    if (s.charAt(pos[0]) == ']') { pos[0]++; return list; }
                    list.add(parse(s, pos));
                }
            }
            int start = pos[0];
            while (pos[0] < s.length() && ",]#".indexOf(s.charAt(pos[0])) < 0 && !Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
            String word = s.substring(start, pos[0]);
            if (word.equals("true") || word.equals("false")) return Boolean.parseBoolean(word);
            try {
                return word.matches("[-+]?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            } catch (NumberFormatException e) {
                return word;
            }
        }
    }
}
