// Stand-in for Forge's RegistryObject (not the real loader): a handle filled when its registry is registered.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final ResourceKey<T> key;
    private T value;

    @SuppressWarnings("unchecked")
    RegistryObject(ResourceKey<? extends Registry<?>> registry, ResourceLocation id) {
        this.id = id;
        this.key = ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) registry, id);
    }

    /**
     * Only bind fills the value. Forge's RegistryObject instead looks the value up in its registry
     * by id once registration runs.
     */
    void bind(T value) { this.value = value; }

    @Override public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }

    public boolean isPresent() { return value != null; }
    public ResourceLocation getId() { return id; }
    public ResourceKey<T> getKey() { return key; }

    @Override public String toString() { return "RegistryObject[" + id + "]"; }
}
