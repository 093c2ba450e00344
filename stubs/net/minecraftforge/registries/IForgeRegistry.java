// Stand-in for Forge's IForgeRegistry (not the real loader): Forge's view of one of the global registry stores.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    /** The backing store, the same object as in BuiltInRegistries (stand-in helper). */
    Registry<V> store();

    default ResourceKey<? extends Registry<V>> getRegistryKey() { return store().key(); }
    default V getValue(ResourceLocation id) { return store().get(id); }
    default ResourceLocation getKey(V value) { return store().m_7981_(value); }
    default boolean containsKey(ResourceLocation id) { return store().containsKey(id); }


    @Override default java.util.Iterator<V> iterator() { return store().iterator(); }
}
