// Stand-in for Minecraft's Enchantments (not the real game): the vanilla enchantments the mod names, under minecraft:<name>.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EquipmentSlot;

public class Enchantments {
    public static final Enchantment f_44982_ = Registry.registerVanilla(Registry.of(Registries.ENCHANTMENT), "looting",
            new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND}) {
                @Override
                public int m_6586_() {
                    return 3;
                }
            });
    public static final Enchantment f_44983_ = Registry.registerVanilla(Registry.of(Registries.ENCHANTMENT), "sweeping",
            new Enchantment(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND}) {
                @Override
                public int m_6586_() {
                    return 3;
                }
            });
}
