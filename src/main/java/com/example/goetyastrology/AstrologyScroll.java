/*
 * A research scroll item tied to the astrology research, built with the fire-resistant item
 * properties from ResearchScroll. Its tooltip adds a gold description line. On a client-side level
 * it also adds either a learned line or a read prompt, depending on whether the proxy's player
 * already has this research.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.Goety;
import com.Polarice3.Goety.common.items.research.ResearchScroll;
import com.Polarice3.Goety.utils.SEHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The research scroll that teaches astrology.
 */
public class AstrologyScroll extends ResearchScroll {
    public AstrologyScroll() {
        super(ResearchScroll.fireResistant(), ModResearch.ASTROLOGY);
    }

    public Component researchGet() {
        return Component.m_237115_("info.goety_astrology.astrology.understood");
    }

    @Override
    public void m_7373_(ItemStack itemstack, @Nullable Level level, List<Component> list, TooltipFlag flag) {
        super.m_7373_(itemstack, level, list, flag);
        list.add(Component.m_237115_("info.goety_astrology.astrology_scroll").m_130940_(ChatFormatting.GOLD));
        // The level can be null when a tooltip is built without a world, and research is only
        // checked on the client side.
        if (level != null && level.f_46443_) {
            Player player = Goety.PROXY.getPlayer();
            // A missing player falls through to the read prompt rather than the learned line.
            if (player != null && SEHelper.hasResearch(player, this.research)) {
                list.add(Component.m_237115_("info.goety_astrology.research.learned").m_130940_(ChatFormatting.BLUE));
            } else {
                list.add(Component.m_237115_("info.goety_astrology.scroll.read").m_130940_(ChatFormatting.AQUA));
            }
        }
    }
}
