// Stand-in for Minecraft's BuiltInRegistries (not the real game): the global stores, same objects as ForgeRegistries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<Item> f_257033_ = Registry.of(Registries.ITEM);
}
