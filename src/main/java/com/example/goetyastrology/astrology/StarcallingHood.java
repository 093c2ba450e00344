/*
 * A single curio that adds a fixed amount to the wearer's Starcalling cast speed attribute. Curios
 * asks it for that modifier, and equipping is allowed only when AstrologyCurios.alone approves the
 * slot and stack. The generated attribute tooltip is hidden, and one translated line is added
 * instead.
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
 * The Starcalling Hood: a curio granting flat Starcalling cast speed.
 */
public class StarcallingHood extends Item implements ICurioItem {

    /**
     * A fixed UUID keeps the modifier's identity stable, so unequipping removes exactly this bonus
     * and re-equipping does not stack it.
     */
    private static final UUID CAST_SPEED_UUID = UUID.fromString("7b4e9c32-1f5d-4a81-8c43-2e6d9f1a3b85");

    /** Flat Starcalling cast speed granted while worn. */
    public static final double CAST_SPEED_BONUS = 50.0;

    public StarcallingHood() {
        super(new Item.Properties().m_41487_(1));
    }

    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Whether the hood may be worn in this slot is decided entirely by AstrologyCurios.alone.
        return AstrologyCurios.alone(slotContext, stack);
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // A fresh map is built on each call, and the supplied uuid is not used.
        Multimap<Attribute, AttributeModifier> modifiers = HashMultimap.create();
        // With ADDITION the flat 50.0 is added to the base value, so a base of 0 reads 50.0 while
        // the hood is worn.
        modifiers.put(ModAttributes.STARCALLING_CAST_SPEED.get(),
                new AttributeModifier(CAST_SPEED_UUID, "starcalling_hood_cast_speed", CAST_SPEED_BONUS, AttributeModifier.Operation.ADDITION));
        return modifiers;
    }

    public boolean showAttributesTooltip(String identifier, ItemStack stack) {
        // False suppresses the generated attribute lines in favour of the translated line below.
        return false;
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        // The superclass lines come first, and the hood's line is appended after them.
        super.m_7373_(pStack, pLevel, pTooltip, pFlag);
        pTooltip.add(Component.m_237115_("info.goety_astrology.starcalling_hood.cast_speed").m_130940_(ChatFormatting.BLUE));
    }
}
