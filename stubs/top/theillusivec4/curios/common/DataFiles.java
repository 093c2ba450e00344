// Stand-in helper (not the real mod): lists data/<namespace>/<folder>/*.json files on the classpath, as a data pack reader would.
package top.theillusivec4.curios.common;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class DataFiles {
    private DataFiles() {
    }

    /** Every data/<ns>/<folder>/<name>.json, keyed "ns:name" (name may contain '/'), in classpath order. */
    public static Map<String, JsonObject> list(String folder) {
        Pattern pattern = Pattern.compile("data/([^/]+)/" + Pattern.quote(folder) + "/(.+)\\.json");
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            try {
                if (Files.isDirectory(root)) {
                    Path data = root.resolve("data");
                    if (!Files.isDirectory(data)) continue;
                    try (Stream<Path> walk = Files.walk(data)) {
                        for (Path file : (Iterable<Path>) walk.sorted()::iterator) {
                            Matcher m = pattern.matcher(root.relativize(file).toString().replace(File.separatorChar, '/'));
                            if (m.matches()) try (Reader r = Files.newBufferedReader(file)) { add(found, m, r); }
                        }
                    }
                } else if (entry.endsWith(".jar") && Files.isRegularFile(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry je = e.nextElement();
                            Matcher m = pattern.matcher(je.getName());
                            if (m.matches()) try (Reader r = new InputStreamReader(jar.getInputStream(je), StandardCharsets.UTF_8)) { add(found, m, r); }
                        }
                    }
                }
            } catch (IOException | RuntimeException ex) {
                // an unreadable entry is skipped, as a broken pack file would be
            }
        }
        return found;
    }

    private static void add(Map<String, JsonObject> found, Matcher m, Reader reader) {
        try {
            found.putIfAbsent(m.group(1) + ":" + m.group(2), JsonParser.parseReader(reader).getAsJsonObject());
        } catch (RuntimeException ex) {
            // malformed JSON is skipped
        }
    }
}
