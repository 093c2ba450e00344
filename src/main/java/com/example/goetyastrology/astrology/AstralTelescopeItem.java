/*
 * Item form of the telescope plinth. It stacks to one, shows its own translated name in brass, and
 * lists five usage lines under the base tooltip.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModBlocks;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Item form of the astral telescope plinth.
 */
public class AstralTelescopeItem extends BlockItem {

    /** Aged brass. */
    private static final Style BRASS = Style.f_131099_.m_131148_(TextColor.m_131266_(0xC8A24A));

    public AstralTelescopeItem() {
        // The plinth places ModBlocks.ASTRAL_TELESCOPE, and each stack holds at most one.
        super(ModBlocks.ASTRAL_TELESCOPE.get(), new Properties().m_41487_(1));
    }

    /** The name, shown in brass. */
    @Override
    public Component m_7626_(ItemStack stack) {
        // The key comes from m_5524_ below, so the name follows the item's key rather than the
        // block's.
        return Component.m_237115_(this.m_5524_()).m_130948_(AstralTelescopeItem.BRASS);
    }

    /** Uses the item's own translation key rather than the block's. */
    @Override
    public String m_5524_() {
        return this.m_41467_();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The base tooltip comes first. The five hint lines follow in fixed order, in gray, blue,
        // dark purple and dark gray.
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("info.goety_astrology.telescope.use").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("info.goety_astrology.telescope.raise").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("info.goety_astrology.telescope.faint").m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237115_("info.goety_astrology.telescope.deep").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("info.goety_astrology.telescope.leave").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
