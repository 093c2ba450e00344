// Stand-in for Minecraft's StructureTemplateManager (not the real game): loads templates from the world's generated/<ns>/structures/<path>.nbt (saved ones), else data/<ns>/structures/<path>.nbt on the classpath.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> cache = new HashMap<>();
    private final Path generated;

    /** A manager over the world's generated folder, where saved templates live. */
    public StructureTemplateManager(Path generated) { this.generated = generated; }

    /** The template of that id; an empty one (size 0, places nothing) when there is no such file. */
    public StructureTemplate m_230359_(ResourceLocation id) {
        return cache.computeIfAbsent(id, this::load);
    }

    private StructureTemplate load(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        StructureTemplate template = new StructureTemplate();
        Path saved = generated.resolve(id.m_135827_()).resolve("structures").resolve(id.m_135815_() + ".nbt");
        try (InputStream in = Files.isRegularFile(saved) ? Files.newInputStream(saved)
                : Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
            if (in != null) template.m_74638_(CompoundTag.readNamed(new DataInputStream(new GZIPInputStream(in))));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return template;
    }
}
