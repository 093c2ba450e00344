// Stand-in helper (not part of the real game): finds mod assets and data files on the classpath, in folders or jars.
package net.minecraft.resources;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class ClasspathResources {
    private ClasspathResources() {}

    /** Every copy of a resource path (e.g. "data/forge/tags/items/x.json") across the classpath, parsed as JSON. */
    public static List<JsonElement> readAllJson(String path) {
        List<JsonElement> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClasspathResources.class.getClassLoader().getResources(path))) {
                try (InputStream in = url.openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    out.add(JsonParser.parseReader(r));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    /**
     * Files under {@code <root>/<namespace>/<dir>/} for every namespace on the classpath, keyed by
     * namespace:relative/path without extension (root is "assets" or "data"). Later classpath entries do not override earlier ones.
     */
    public static Map<ResourceLocation, Path> list(String root, String dir, String extension) {
        Map<ResourceLocation, Path> out = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(ClasspathResources.class.getClassLoader().getResources(root))) {
                Path base;
                if (url.getProtocol().equals("jar")) {
                    String s = url.toString();
                    URI jar = URI.create(s.substring(0, s.indexOf("!/")));
                    try {
                        base = FileSystems.newFileSystem(jar, Map.of()).getPath("/" + root);
                    } catch (FileSystemAlreadyExistsException e) {
                        base = FileSystems.getFileSystem(jar).getPath("/" + root);
                    }
                } else {
                    base = Path.of(url.toURI());
                }
                try (Stream<Path> namespaces = Files.list(base)) {
                    for (Path ns : (Iterable<Path>) namespaces::iterator) {
                        Path d = ns.resolve(dir);
                        if (!Files.isDirectory(d)) continue;
                        try (Stream<Path> files = Files.walk(d)) {
                            for (Path f : (Iterable<Path>) files::iterator) {
                                String rel = d.relativize(f).toString().replace('\\', '/');
                                if (!Files.isRegularFile(f) || !rel.endsWith(extension)) continue;
                                String ids = ns.getFileName().toString().replace("/", "");
                                out.putIfAbsent(new ResourceLocation(ids, rel.substring(0, rel.length() - extension.length())), f);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not list " + root + "/*/" + dir, e);
        }
        return out;
    }

    public static JsonElement readJson(Path file) {
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
