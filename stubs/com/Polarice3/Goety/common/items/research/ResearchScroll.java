// Stand-in for Goety's ResearchScroll (not the real mod): reading it teaches the player its research and uses it up.
package com.Polarice3.Goety.common.items.research;

import com.Polarice3.Goety.common.research.Research;
import com.Polarice3.Goety.utils.SEHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ResearchScroll extends Item {
    protected final Research research;

    public ResearchScroll(Item.Properties properties, Research research) {
        super(properties);
        this.research = research;
    }

    public static Item.Properties fireResistant() {
        return new Item.Properties().m_41487_(1).m_41486_();
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (SEHelper.hasResearch(player, research)) return InteractionResultHolder.m_19100_(stack);
        if (!level.f_46443_) {
            SEHelper.addResearch(player, research);
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
