// Stand-in for Goety's item registry (not the real mod): the Goety items the add-on looks up by id, and a plain dark wand.
package com.Polarice3.Goety.common.items;

import com.Polarice3.Goety.common.items.magic.DarkWand;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "goety");

    public static final RegistryObject<Item> DARK_WAND = ITEMS.register("dark_wand", DarkWand::new);
    public static final RegistryObject<Item> HAUNTED_GLASS = ITEMS.register("haunted_glass", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> SHADOW_ESSENCE = ITEMS.register("shadow_essence", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ECTOPLASM = ITEMS.register("ectoplasm", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> VOID_BOTTLE = ITEMS.register("void_bottle", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> FANGED_DAGGER = ITEMS.register("fanged_dagger", () -> new Item(new Item.Properties().m_41487_(1)));
}
