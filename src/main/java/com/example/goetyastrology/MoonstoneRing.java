package com.example.goetyastrology;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * A moonstone ring worn as a Curios item.
 *
 * <p>While worn it strips the Lunatical and hallucination addiction effects from
 * the wearer. It can only be equipped if the wearer has no other one equipped.
 */
public class MoonstoneRing extends Item implements ICurioItem {
    public MoonstoneRing() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        // Use-equipping is always allowed here; the one-ring limit is left to canEquip.
        return true;
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return AstrologyCurios.alone(slotContext, stack);
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Runs every tick while worn, so either effect given to the wearer is stripped on the next
        // tick instead of wearing off.
        LivingEntity entity = slotContext.entity();
        // A null entity from the slot context is skipped before any effect check.
        if (entity == null || entity.m_9236_().f_46443_)
            return;
        // Remove the effects only while they are present.
        if (entity.m_21023_(ModEffects.LUNATICAL.get()))
            entity.m_21195_(ModEffects.LUNATICAL.get());
        if (entity.m_21023_(ModEffects.HALLUCINATION_ADDICTION.get()))
            entity.m_21195_(ModEffects.HALLUCINATION_ADDICTION.get());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Added after the parent's lines, so the description always comes last in the tooltip.
        tooltip.add(Component.m_237115_("item.goety_astrology.moonstone_ring.description")
                .m_130940_(ChatFormatting.GRAY));
    }

}
