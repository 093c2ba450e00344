// Stand-in for Minecraft's Enchantment (not the real game): rarity, category, slots, max level and damage bonus.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;

public abstract class Enchantment {
    private final Rarity rarity;
    private final EnchantmentCategory category;
    private final EquipmentSlot[] slots;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.category = category;
        this.slots = slots;
    }

    public int m_6586_() {
        return 1;
    }

    /** Extra melee damage at this level against a mob type. */
    public float m_7335_(int level, MobType mobType) {
        return 0.0F;
    }


    public enum Rarity {
        COMMON,
        UNCOMMON,
        RARE
    }
}
