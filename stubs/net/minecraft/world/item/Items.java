// Stand-in for Minecraft's Items (not the real game): only the vanilla items the mod names, stored under minecraft:<name>.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Items {
    /** The item of every empty stack. */
    public static final Item f_41852_ = vanilla("air", new Item(new Item.Properties()));
    public static final Item f_42589_ = vanilla("potion", new PotionItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42590_ = vanilla("glass_bottle", new Item(new Item.Properties()));
    public static final Item f_151059_ = vanilla("spyglass", new SpyglassItem(new Item.Properties().m_41487_(1)));
    /**
     * No food properties here, unlike Minecraft, where rotten flesh and spider eye are edible.
     */
    public static final Item f_42583_ = vanilla("rotten_flesh", new Item(new Item.Properties()));
    public static final Item f_42500_ = vanilla("bone", new Item(new Item.Properties()));
    public static final Item f_42403_ = vanilla("gunpowder", new Item(new Item.Properties()));
    public static final Item f_42591_ = vanilla("spider_eye", new Item(new Item.Properties()));
    public static final Item f_151052_ = vanilla("copper_ingot", new Item(new Item.Properties()));
    public static final Item f_42714_ = vanilla("phantom_membrane", new Item(new Item.Properties()));
    public static final Item f_151056_ = vanilla("glow_ink_sac", new Item(new Item.Properties()));
    /**
     * A plain item here; in Minecraft the sunflower is a block item placing its tall plant.
     */
    public static final Item f_42206_ = vanilla("sunflower", new Item(new Item.Properties()));
    public static final Item f_42593_ = vanilla("blaze_powder", new Item(new Item.Properties()));
    public static final Item f_42525_ = vanilla("glowstone_dust", new Item(new Item.Properties()));
    public static final Item f_42542_ = vanilla("magma_cream", new Item(new Item.Properties()));
    public static final Item f_220224_ = vanilla("echo_shard", new Item(new Item.Properties()));

    private static Item vanilla(String name, Item item) {
        return Registry.registerVanilla(BuiltInRegistries.f_257033_, name, item);
    }
}
