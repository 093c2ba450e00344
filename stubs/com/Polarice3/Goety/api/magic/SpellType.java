// Stand-in for Goety's SpellType (not the real mod): a named school of spells; add-ons create their own.
package com.Polarice3.Goety.api.magic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SpellType {
    private static final Map<String, SpellType> BY_NAME = new ConcurrentHashMap<>();
    /** The school of a spell that names none: any wand may cast it. */
    public static final SpellType NONE = create("none");

    private final String name;

    private SpellType(String name) {
        this.name = name;
    }

    /** The type with this name, made on first request. */
    public static SpellType create(String name) {
        return BY_NAME.computeIfAbsent(name, SpellType::new);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
