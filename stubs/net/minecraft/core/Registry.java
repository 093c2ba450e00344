// Stand-in for Minecraft's Registry (not the real game): one global keyed store per registry, with data-pack tags.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import com.google.gson.JsonElement;

import net.minecraft.resources.ClasspathResources;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private static final Map<ResourceKey<?>, Registry<?>> ALL = new ConcurrentHashMap<>();

    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<ResourceLocation>> tagFiles = new ConcurrentHashMap<>();
    private final Map<TagKey<T>, Set<T>> bound = new ConcurrentHashMap<>();

    private Registry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /** The one store for a registry key, made on first use (stand-in helper). */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> of(ResourceKey<? extends Registry<T>> key) {
        return (Registry<T>) ALL.computeIfAbsent(key, k -> new Registry<>((ResourceKey<? extends Registry<T>>) k));
    }

    /** Puts vanilla content the mod names under minecraft:name and returns it (stand-in helper for static initialisers). */
    public static <T, V extends T> V registerVanilla(Registry<T> registry, String name, V value) {
        registry.register(new ResourceLocation("minecraft", name), value);
        return value;
    }

    public ResourceKey<? extends Registry<T>> key() { return key; }

    /**
     * Registration stays open for the life of the store here, while the game freezes its
     * registries after loading and then rejects registration.
     */
    public synchronized Holder.Reference<T> register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.m_135782_());
        Holder.Reference<T> ref = new Holder.Reference<>(this, ResourceKey.m_135785_(key, id), value);
        byId.put(id, ref);
        byValue.put(value, ref);
        return ref;
    }

    /**
     * Any unknown id gives null here, items included, while the game's item registry is a
     * defaulted one that gives air instead.
     */
    public T get(ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null ? null : ref.m_203334_();
    }

    public boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.m_205785_().m_135782_();
    }


    /**
     * Returns the store's live key set, while the game returns an unmodifiable view.
     */
    public Set<ResourceLocation> m_6566_() { return byId.keySet(); }

    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> k) { return Optional.ofNullable(byId.get(k.m_135782_())); }

    public Holder.Reference<T> m_246971_(ResourceKey<T> k) {
        return m_203636_(k).orElseThrow(() -> new IllegalStateException("Missing key in " + key.m_135782_() + ": " + k.m_135782_()));
    }

    public Stream<Holder.Reference<T>> m_203611_() { return new ArrayList<>(byId.values()).stream(); }

    @Override public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::m_203334_).iterator(); }


    public boolean isInTag(TagKey<T> tag, T value) {
        if (bound.getOrDefault(tag, Set.of()).contains(value)) return true;
        ResourceLocation id = m_7981_(value);
        return id != null && tagFiles.computeIfAbsent(tag, t -> resolve(t.location(), new HashSet<>())).contains(id);
    }

    /** Ids in the tag files data/<ns>/tags/<dir>/<path>.json on the classpath, following #references. */
    private Set<ResourceLocation> resolve(ResourceLocation tag, Set<ResourceLocation> seen) {
        Set<ResourceLocation> ids = new HashSet<>();
        if (!seen.add(tag)) return ids;
        String path = "data/" + tag.m_135827_() + "/tags/" + tagDir() + "/" + tag.m_135815_() + ".json";
        for (JsonElement file : ClasspathResources.readAllJson(path)) {
            if (file.getAsJsonObject().has("replace") && file.getAsJsonObject().get("replace").getAsBoolean()) ids.clear();
            for (JsonElement e : file.getAsJsonObject().getAsJsonArray("values")) {
                // Only an entry's id is read here and its required flag is ignored, so an unknown
                // id never fails the tag as it can in the game's tag loader.
                String s = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
                if (s.startsWith("#")) ids.addAll(resolve(new ResourceLocation(s.substring(1)), seen));
                else ids.add(new ResourceLocation(s));
            }
        }
        TagKey<T> key = new TagKey<>(this.key, tag);
        for (T v : bound.getOrDefault(key, Set.of())) ids.add(m_7981_(v));
        return ids;
    }

    private String tagDir() {
        String p = key.m_135782_().m_135815_();
        return switch (p) {
            case "block", "item", "entity_type", "fluid", "game_event" -> p + "s";
            default -> p;
        };
    }

    @Override public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}
