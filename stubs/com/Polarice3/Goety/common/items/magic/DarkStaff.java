// Stand-in for Goety's DarkStaff (not the real mod): a wand of one spell school that also hits like a weapon in the main hand.
package com.Polarice3.Goety.common.items.magic;

import com.Polarice3.Goety.api.magic.SpellType;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class DarkStaff extends DarkWand {
    private static final UUID DAMAGE = UUID.fromString("0c2b6a51-7e1d-4f5a-8a3e-1b9c4d2e6f70");
    private static final UUID SPEED = UUID.fromString("5d8e3f12-4a6b-4c7d-9e0f-2a1b3c4d5e6f");
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public DarkStaff(Properties properties, double attackDamage, double attackSpeed, SpellType spellType) {
        super(properties, spellType);
        this.modifiers = ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(DAMAGE, "Staff damage", attackDamage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(SPEED, "Staff speed", attackSpeed, AttributeModifier.Operation.ADDITION));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : super.m_7167_(slot);
    }
}
