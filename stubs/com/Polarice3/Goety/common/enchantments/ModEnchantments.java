// Stand-in for Goety's enchantments (not the real mod): the focus/staff enchantments that raise a spell's stats.
package com.Polarice3.Goety.common.enchantments;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEnchantments {
    public static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "goety");

    public static final RegistryObject<Enchantment> POTENCY = ENCHANTMENTS.register("potency", () -> new Magic(5));
    public static final RegistryObject<Enchantment> RANGE = ENCHANTMENTS.register("range", () -> new Magic(5));
    public static final RegistryObject<Enchantment> DURATION = ENCHANTMENTS.register("duration", () -> new Magic(3));
    public static final RegistryObject<Enchantment> RADIUS = ENCHANTMENTS.register("radius", () -> new Magic(3));
    public static final RegistryObject<Enchantment> ROYALTY = ENCHANTMENTS.register("royalty", () -> new Magic(3));

    /** A spell enchantment with its own highest level. */
    static final class Magic extends Enchantment {
        private final int max;

        Magic(int max) {
            super(Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND});
            this.max = max;
        }

        @Override
        public int m_6586_() {
            return max;
        }
    }
}
