// Stand-in for Minecraft's EnchantmentHelper (not the real game): reads the {id, lvl} list in a stack's Enchantments tag.
package net.minecraft.world.item.enchantment;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    @Nullable
    public static ResourceLocation m_182432_(Enchantment enchantment) {
        return Registry.of(Registries.ENCHANTMENT).m_7981_(enchantment);
    }

    public static CompoundTag m_182443_(@Nullable ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128365_("lvl", NumericTag.of((short) level));
        return tag;
    }

    /** The level stored in the stack's tag, 0 when absent (Forge's getTagEnchantmentLevel). */
    public static int getTagEnchantmentLevel(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) {
            return 0;
        }
        ResourceLocation id = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (new ResourceLocation(entry.m_128461_("id")).equals(id)) {
                return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
            }
        }
        return 0;
    }

    /** The level as the item reports it (items may raise it). */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.getEnchantmentLevel(enchantment);
    }

    /** Sum of the stored enchantments' damage bonuses against a mob type. */
    public static float m_44833_(ItemStack stack, MobType mobType) {
        float bonus = 0.0F;
        Registry<Enchantment> registry = Registry.of(Registries.ENCHANTMENT);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Enchantment enchantment = registry.get(new ResourceLocation(entry.m_128461_("id")));
            if (enchantment != null) {
                bonus += enchantment.m_7335_(entry.m_128451_("lvl"), mobType);
            }
        }
        return bonus;
    }
}
