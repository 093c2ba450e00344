// Stand-in for Minecraft's EnchantmentCategory (not the real game): which kind of item an enchantment fits.
package net.minecraft.world.item.enchantment;

public enum EnchantmentCategory {
    WEAPON
}
