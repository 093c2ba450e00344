// Stand-in for Minecraft's SynchedEntityData (not the real game): per-entity values by accessor id, dirty flags.
package net.minecraft.network.syncher;

import java.util.*;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Item<?>> items = new TreeMap<>();
    private boolean dirty;

    public static final class Item<T> {
        final EntityDataAccessor<T> accessor; T value; boolean dirty;
        Item(EntityDataAccessor<T> accessor, T value) { this.accessor = accessor; this.value = value; }
    }

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** Ids continue from the nearest superclass that defined any. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        int id;
        if (LAST_ID.containsKey(clazz)) id = LAST_ID.get(clazz) + 1;
        else {
            id = 0;
            for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass())
                if (LAST_ID.containsKey(c)) { id = LAST_ID.get(c) + 1; break; }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big: " + id);
        LAST_ID.put(clazz, id);
        return serializer.m_135021_(id);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (items.containsKey(key.m_135015_())) throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
        items.put(key.m_135015_(), new Item<>(key, value));
    }

    @SuppressWarnings("unchecked")
    private <T> Item<T> item(EntityDataAccessor<T> key) {
        Item<?> it = items.get(key.m_135015_());
        if (it == null) throw new IllegalStateException("Unknown synced data id " + key.m_135015_() + " on " + entity.getClass().getSimpleName());
        return (Item<T>) it;
    }

    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_276349_(key, value, false); }

    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        Item<T> it = item(key);
        if (force || !Objects.equals(value, it.value)) {
            it.value = value; it.dirty = true; dirty = true;
            entity.m_7350_(key);
        }
    }



    /** The values changed since the last call, copied for the client, with their marks cleared; null when none changed. */
    public List<Item<?>> m_135378_() {
        if (!dirty) return null;
        dirty = false;
        List<Item<?>> out = new ArrayList<>();
        for (Item<?> it : items.values()) if (it.dirty) { it.dirty = false; out.add(copy(it)); }
        return out;
    }

    /**
     * Packs every value; the game's version packs only values that differ from their defined
     * initial value and returns null when none do.
     */
    public List<Item<?>> m_252804_() { List<Item<?>> out = new ArrayList<>(); for (Item<?> it : items.values()) out.add(copy(it)); return out; }

    private static <T> Item<T> copy(Item<T> it) { return new Item<>(it.accessor, it.accessor.m_135016_().m_7020_(it.value)); }

    /** Applies values packed from another copy of the same entity (the client's view). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void m_135356_(List<Item<?>> values) {
        for (Item<?> in : values) {
            Item mine = items.get(in.accessor.m_135015_());
            if (mine == null) continue;
            // The value is taken without checking that its serializer matches this item's; the
            // game throws IllegalStateException on such a mismatch.
            mine.value = in.value;
            entity.m_7350_(in.accessor);
        }
    }
}
