// Stand-in for Minecraft's RegistryAccess (not the real game): looks up the global registry stores by key.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    public static final RegistryAccess BUILTIN = new RegistryAccess();

    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return Registry.of((ResourceKey<? extends Registry<E>>) key);
    }
}
