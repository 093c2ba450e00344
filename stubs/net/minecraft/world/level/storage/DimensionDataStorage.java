// Stand-in for Minecraft's DimensionDataStorage (not the real game): SavedData by name, loaded from and saved to <folder>/<name>.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Path folder;

    public DimensionDataStorage(Path folder) { this.folder = folder; }

    private Path file(String name) { return folder.resolve(name + ".dat"); }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData data = cache.get(name);
        if (data == null && !cache.containsKey(name)) {
            data = read(load, name);
            cache.put(name, data);
        }
        return (T) data;
    }

    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        T data = m_164858_(load, name);
        if (data != null) return data;
        T made = factory.get();
        m_164855_(name, made);
        return made;
    }

    public void m_164855_(String name, SavedData data) { cache.put(name, data); }

    private <T extends SavedData> T read(Function<CompoundTag, T> load, String name) {
        Path f = file(name);
        if (!Files.exists(f)) return null;
        // A file that fails to read throws here, while the game catches the error, logs it and
        // returns null; the game also runs its data fixer on the tag before loading it.
        try {
            return load.apply(NbtIo.readCompressed(f).m_128469_("data"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes every dirty entry. */
    public void m_78151_() {
        try {
            Files.createDirectories(folder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        cache.forEach((name, data) -> { if (data != null) data.m_77757_(file(name)); });
    }
}
