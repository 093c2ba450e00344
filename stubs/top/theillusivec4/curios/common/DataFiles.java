// Stand-in helper (not the real mod): lists data/<namespace>/<folder>/*.json files on the classpath, as a data pack reader would.
package top.theillusivec4.curios.common;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ClasspathResources;

public final class DataFiles {
    private DataFiles() {
    }

    /** Every data/<ns>/<folder>/<name>.json, keyed "ns:name" (name may contain '/'), in classpath order; malformed files are skipped. */
    public static Map<String, JsonObject> list(String folder) {
        Map<String, JsonObject> found = new LinkedHashMap<>();
        ClasspathResources.list("data", folder, ".json").forEach((id, file) -> {
            try {
                found.put(id.toString(), ClasspathResources.readJson(file).getAsJsonObject());
            } catch (RuntimeException ex) {
                // a broken pack file is skipped
            }
        });
        return found;
    }
}
