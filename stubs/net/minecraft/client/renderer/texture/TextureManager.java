// Stand-in for Minecraft's TextureManager (not the real game): each texture read from the classpath when first asked for and given an id; missing ones are recorded.
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class TextureManager {
    private final Map<ResourceLocation, Integer> ids = new HashMap<>();
    private final Set<ResourceLocation> missing = new LinkedHashSet<>();

    /** Textures made in memory (atlases), which have no file. */
    public TextureManager(ResourceLocation... made) {
        for (ResourceLocation location : made) ids.put(location, ids.size() + 1);
    }

    /** The texture's id; the image is read the first time, and an absent or unreadable one is recorded and gets 0, the missing texture. */
    public int load(ResourceLocation location) {
        Integer id = ids.get(location);
        if (id != null) return id;
        try (InputStream in = ResourceProvider.CLASSPATH.open(location)) {
            if (ImageIO.read(in) == null) throw new IOException("not an image: " + location);
            id = ids.size() + 1;
        } catch (IOException e) {
            missing.add(location);
            id = 0;
        }
        ids.put(location, id);
        return id;
    }

    /** Textures asked for that could not be read. */
    public Set<ResourceLocation> missing() {
        return Set.copyOf(missing);
    }
}
