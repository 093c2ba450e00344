// Stand-in for Forge's RegisterEvent (not the real loader): fired on the mod bus once per registry, in Forge's order.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

public class RegisterEvent extends Event {
    /** Blocks first, then items, then the rest: later suppliers may read earlier entries. */
    public static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(
            Registries.BLOCK, Registries.ITEM, Registries.MOB_EFFECT, Registries.SOUND_EVENT, Registries.POTION,
            Registries.ENCHANTMENT, Registries.f_256939_, Registries.BLOCK_ENTITY_TYPE, Registries.PARTICLE_TYPE,
            Registries.ATTRIBUTE, Registries.f_256938_, Registries.f_256786_);

    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) { this.registryKey = registryKey; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    /** Posts one RegisterEvent per registry on a mod bus (stand-in helper for the loader). */
    public static void fireAll(IEventBus modBus) {
        for (ResourceKey<? extends Registry<?>> key : ORDER) modBus.post(new RegisterEvent(key));
    }
}
