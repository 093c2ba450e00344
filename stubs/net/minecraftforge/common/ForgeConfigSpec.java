// Stand-in for Forge's ForgeConfigSpec (not the real loader): typed options with defaults, kept in a TOML file through NightConfig.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String> sectionComments;
    private boolean loaded;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<String, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        for (ConfigValue<?> v : values) v.spec = this;
    }



    /** Reads the file through NightConfig (created empty when absent), puts missing or invalid options back to their defaults, and writes the file out corrected. */
    public void load(Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try (CommentedFileConfig config = CommentedFileConfig.builder(file, TomlFormat.instance()).preserveInsertionOrder().build()) {
            config.load();
            for (ConfigValue<?> v : values) {
                v.reset();
                Object raw = config.get(v.path);
                if (raw != null) v.accept(raw);
                config.set(v.path, v.value);
                config.setComment(v.path, v.comment);
            }
            sectionComments.forEach(config::setComment);
            config.save();
        }
        loaded = true;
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

        /**
         * This stub checks the validator, throws on a bad value and only changes the in-memory
         * value, whereas Forge's set writes into the loaded config without validating.
         */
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
            // A number outside the range falls back to the default here, whereas Forge's range
            // correction clamps it to the nearest bound.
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
    }
}
