// Stand-in for Minecraft's ResourceProvider (not the real game): opens assets by id; the default reads the classpath.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    /** Reads assets/<namespace>/<path> from the classpath, as the game's resource manager would from its packs. */
    ResourceProvider CLASSPATH = id -> {
        String file = "assets/" + id.m_135827_() + "/" + id.getPath();
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(file);
        if (in == null) throw new FileNotFoundException(file);
        return in;
    };

    InputStream open(ResourceLocation id) throws IOException;
}
