/*
 * A single curio that adds fixed amounts to the wearer's Starcalling potency and discount
 * attributes. Curios asks it for its modifiers, and equipping is allowed only when
 * AstrologyCurios.alone approves the slot and stack. The generic attribute tooltip is turned off,
 * and two translated lines are added to the item's own tooltip instead.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.AstrologyCurios;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * The Star Robe: a curio granting flat Starcalling potency and discount.
 */
public class StarRobe extends Item implements ICurioItem {

    /**
     * Fixed UUIDs give the modifiers the same identity on every equip. The attribute system keys
     * modifiers by UUID, so the bonus is removed when the curio comes off and is not stacked
     * twice.
     */
    private static final UUID POTENCY_UUID = UUID.fromString("5f2c7a10-9d3b-4e6f-8a21-0c4b7e9d1a63");
    private static final UUID DISCOUNT_UUID = UUID.fromString("6a3d8b21-0e4c-4f70-9b32-1d5c8f0e2b74");

    /** Flat Starcalling potency granted while worn. */
    public static final double POTENCY_BONUS = 3.0;
    /** Flat Starcalling discount granted while worn. */
    public static final double DISCOUNT_BONUS = 50.0;

    public StarRobe() {
        super(new Item.Properties().m_41487_(1));
    }

    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Whether the robe may go into this slot is decided entirely by AstrologyCurios.alone.
        return AstrologyCurios.alone(slotContext, stack);
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // A new map is built on each call, and the uuid argument is ignored in favour of the fixed
        // ones above.
        Multimap<Attribute, AttributeModifier> modifiers = HashMultimap.create();
        // ADDITION adds the flat amount to the attribute's base, so a potency base of 0 becomes
        // 3.0 while the robe is worn.
        modifiers.put(ModAttributes.STARCALLING_POTENCY.get(),
                new AttributeModifier(POTENCY_UUID, "star_robe_potency", POTENCY_BONUS, AttributeModifier.Operation.ADDITION));
        modifiers.put(ModAttributes.STARCALLING_DISCOUNT.get(),
                new AttributeModifier(DISCOUNT_UUID, "star_robe_discount", DISCOUNT_BONUS, AttributeModifier.Operation.ADDITION));
        return modifiers;
    }

    public boolean showAttributesTooltip(String identifier, ItemStack stack) {
        // Returning false hides the generated attribute lines, leaving only the custom ones below.
        return false;
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        // The superclass lines come first, and the robe's two lines are appended after them.
        super.m_7373_(pStack, pLevel, pTooltip, pFlag);
        pTooltip.add(Component.m_237115_("info.goety_astrology.star_robe.potency").m_130940_(ChatFormatting.BLUE));
        pTooltip.add(Component.m_237115_("info.goety_astrology.star_robe.discount").m_130940_(ChatFormatting.BLUE));
    }
}
