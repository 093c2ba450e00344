// Stand-in for Minecraft's Holder (not the real game): a registry entry (value plus key), or a bare value.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();

    Optional<ResourceKey<T>> m_203543_();

    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(k -> k == key).orElse(false); }

    boolean is(TagKey<T> tag);

    /**
     * Unlike the game's Direct record, which is equal by value and prints as Direct{value}, this
     * anonymous holder uses identity equality and the default toString.
     */
    static <T> Holder<T> direct(T value) {
        return new Holder<>() {
            @Override public T m_203334_() { return value; }
            @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.empty(); }
            @Override public boolean is(TagKey<T> tag) { return false; }
        };
    }

    final class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final ResourceKey<T> key;
        private final T value;

        Reference(Registry<T> registry, ResourceKey<T> key, T value) {
            this.registry = registry;
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> m_205785_() { return key; }

        @Override public T m_203334_() { return value; }
        @Override public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public boolean is(TagKey<T> tag) { return registry.isInTag(tag, value); }
        @Override public String toString() { return "Reference{" + key.m_135782_() + "=" + value + "}"; }
    }
}
