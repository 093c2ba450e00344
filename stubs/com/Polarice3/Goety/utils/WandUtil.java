// Stand-in for Goety's WandUtil (not the real mod): finds the wand a caster holds.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.common.items.magic.DarkWand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class WandUtil {
    private WandUtil() {
    }

    /** The wand in the main hand, else in the off hand, else the empty stack. */
    public static ItemStack findWand(LivingEntity caster) {
        if (caster.m_21205_().m_41720_() instanceof DarkWand) return caster.m_21205_();
        if (caster.m_21206_().m_41720_() instanceof DarkWand) return caster.m_21206_();
        return ItemStack.f_41583_;
    }
}
