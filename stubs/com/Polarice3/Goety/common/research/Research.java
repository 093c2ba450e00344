// Stand-in for Goety's research entries (not the real mod): a named piece of knowledge a player can learn.
package com.Polarice3.Goety.common.research;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Research {
    private static final Map<String, Research> BY_ID = new ConcurrentHashMap<>();
    private final String id;

    private Research(String id) {
        this.id = id;
    }

    /** The research with this id (e.g. "goety_astrology:astrology"), made on first request. */
    public static Research get(String id) {
        return BY_ID.computeIfAbsent(id, Research::new);
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id;
    }
}
