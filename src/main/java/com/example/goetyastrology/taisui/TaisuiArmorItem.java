/*
 * Builds the display text for Taisui Flesh armor pieces: the name is tinted with the FLESH colour,
 * and the tooltip adds the lines from the superclass, then this piece's own perks under a header,
 * then the full-set section. perks() picks translation keys by the piece type from m_266204_().
 * number() formats the figures, which are read from TaisuiEvents constants except the knockback
 * and resistance figures.
 */
package com.example.goetyastrology.taisui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A piece of Taisui Flesh armor. Its tooltip lists the piece's own perks and the
 * full-set bonus handled in TaisuiEvents.
 */
public class TaisuiArmorItem extends ArmorItem {
    /**
     * Built once and shared by every call. FLESH and ENTRY take a fixed RGB colour, while HEADER
     * and NUMBER take a ChatFormatting colour.
     */
    private static final Style FLESH = Style.f_131099_.m_131148_(TextColor.m_131266_(0xC0392B));
    private static final Style ENTRY = Style.f_131099_.m_131148_(TextColor.m_131266_(0xFF8A80));
    private static final Style HEADER = Style.f_131099_.m_131140_(ChatFormatting.WHITE);
    private static final Style NUMBER = Style.f_131099_.m_131140_(ChatFormatting.GOLD);

    public TaisuiArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(TaisuiArmorMaterial.INSTANCE, type, properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(this.m_5671_(stack)).m_130948_(FLESH);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);

        // The special header is written only when this piece type yields at least one perk. Types
        // matched by neither switch in perks() get an empty list, so the header is skipped.
        List<Component> perks = perks();
        if (!perks.isEmpty()) {
            tooltip.add(Component.m_237115_("info.goety_astrology.taisui_armor.special_header").m_130948_(HEADER));
            for (Component perk : perks) {
                entry(tooltip, perk);
            }
        }

        tooltip.add(Component.m_237115_("info.goety_astrology.taisui_armor.set_header").m_130948_(HEADER));
        tooltip.add(Component.m_237115_("info.goety_astrology.taisui_armor.set").m_130940_(ChatFormatting.GRAY));
        // SET_ARMOR is 20.0, which number() renders as "20".
        entry(tooltip, Component.m_237110_("info.goety_astrology.taisui_armor.armor", number(TaisuiEvents.SET_ARMOR)).m_130948_(ENTRY));
        entry(tooltip, Component.m_237110_("info.goety_astrology.taisui_armor.toughness", number(TaisuiEvents.SET_TOUGHNESS)).m_130948_(ENTRY));
        // These figures are literals: 40 matches SET_KNOCKBACK 0.4 × 100, and the 45 below matches
        // SET_RESISTANCE 0.45. A change to those constants has to be repeated here by hand.
        entry(tooltip, Component.m_237110_("info.goety_astrology.taisui_armor.knockback", number(40.0)).m_130948_(ENTRY));
        entry(tooltip, Component.m_237110_("info.goety_astrology.taisui_armor.resistance", number(45.0)).m_130948_(ENTRY));
        entry(tooltip, Component.m_237115_("info.goety_astrology.taisui_armor.facing").m_130940_(ChatFormatting.RED));

        tooltip.add(Component.m_237115_("info.goety_astrology.taisui_armor.base").m_130940_(ChatFormatting.DARK_GRAY));
    }

    private List<Component> perks() {
        List<Component> perks = new ArrayList<>();
        // Helmet, chestplate and boots each get an effect perk. Leggings fall through to default
        // and get none, and the null check below skips that case.
        String immunity = switch (this.m_266204_()) {
            case HELMET -> "info.goety_astrology.taisui_armor.immune_poison";
            case CHESTPLATE -> "info.goety_astrology.taisui_armor.halve_debuff";
            case BOOTS -> "info.goety_astrology.taisui_armor.immune_slowness";
            default -> null;
        };
        if (immunity != null) {
            perks.add(Component.m_237115_(immunity).m_130948_(ENTRY));
        }
        // Every one of the four named types gets a resistance key, so leggings still show a perk.
        String resistance = switch (this.m_266204_()) {
            case HELMET -> "info.goety_astrology.taisui_armor.resist_magic";
            case CHESTPLATE -> "info.goety_astrology.taisui_armor.resist_explosion";
            case BOOTS -> "info.goety_astrology.taisui_armor.resist_fall";
            case LEGGINGS -> "info.goety_astrology.taisui_armor.resist_fire";
            default -> null;
        };
        if (resistance != null) {
            // PIECE_RESISTANCE 0.25f × 100 gives 25.0, which prints as "25".
            perks.add(Component.m_237110_(resistance, number(TaisuiEvents.PIECE_RESISTANCE * 100)).m_130948_(ENTRY));
        }
        return perks;
    }

    private static void entry(List<Component> tooltip, Component body) {
        // Writes the indent and dash in ENTRY style and appends body after them, so body keeps the
        // style its caller gave it.
        tooltip.add(Component.m_237113_("  - ").m_130948_(ENTRY).m_7220_(body));
    }

    private static MutableComponent number(double value) {
        // A whole value prints without a decimal part: 20.0 equals its rint, so it prints as "20",
        // while 0.4 does not and stays "0.4".
        String text = value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
        return Component.m_237113_(text).m_130948_(NUMBER);
    }
}
