/*
 * Defines a curio relic item whose equip check and hover text depend on HaloSkill and a
 * client-only key helper. canEquip first refuses duplicates through AstrologyCurios.alone, then
 * defers to HaloSkill for players and accepts any other entity. The tooltip override appends a
 * header line and an optional curse banner. It then either adds one special line and returns
 * early, or adds a Shift section and an Alt section, each replaced by a grey hint when its key is
 * up. Every client-side query goes through KeyHelper and runs only when the level reports the
 * client flag.
 */
package com.example.goetyastrology;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 月蚀光环 —— 遗物饰品。
 *
 * <p>装备 gate（[canEquip]）由 [HaloSkill.canEquipRelic] 负责；
 * 不重复装备由 AstrologyCurios.alone 处理。
 */
public class LunaticHaloItem extends Item implements ICurioItem {

    public LunaticHaloItem() {
        super(new Item.Properties().m_41487_(1));
    }

    /** 右键遗物槽时尝试装备 */
    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        // Returns true unconditionally; every restriction lives in canEquip.
        return true;
    }

    /**
     * 装备 gate：
     * <ol>
     *   <li>重复检查（已有同类遗物时拒绝）
     *   <li>玩家：由 {@link HaloSkill#canEquipRelic} 决定
     *   <li>非玩家：无额外限制
     * </ol>
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // The duplicate check comes first, so a second copy is refused even for a player that
        // HaloSkill would accept.
        if (!AstrologyCurios.alone(slotContext, stack)) return false;
        if (slotContext.entity() instanceof Player player) {
            return HaloSkill.canEquipRelic(player);
        }
        return true;
    }

    // 行数以 resource 实际条目为准——加/删一行只改这里不必改逻辑
    private static final int LORE_LINES = 14;
    /**
     * These counts set how many numbered keys the loops emit: 14 gives lore.1 through lore.14, and
     * 7 gives skill.1 through skill.7. A count above the resource entries requests keys that are
     * not defined.
     */
    private static final int SKILL_LINES = 7;

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The superclass lines come first, then the purple header, which is added on every call
        // whether or not a level is present.
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("info.goety_astrology.lunatic_halo").m_130940_(ChatFormatting.DARK_PURPLE));

        // 诅咒模式：显示 enigmatic legacy 同款警告。只在诅咒模式开启时显示。
        boolean client = level != null && level.f_46443_;
        // client guards every KeyHelper call. With a null level or the flag unset, the banner and
        // special lines are skipped, and the Shift and Alt sections fall back to their hint lines.
        // The banner also needs cursedRelicMode.
        if (client && HaloSkill.cursedRelicMode()) {
            // Gold is used only when HaloSkill.isTheCursedOne accepts the local player; otherwise,
            // including when there is no local player, the banner is dark red.
            ChatFormatting curseColor = KeyHelper.isTheCursedOne() ? ChatFormatting.GOLD : ChatFormatting.DARK_RED;
            // The empty component puts a blank line between the header and the banner.
            tooltip.add(Component.m_237119_());
            tooltip.add(Component.m_237115_("tooltip.enigmaticlegacy.cursedOnesOnly1").m_130940_(curseColor));
            tooltip.add(Component.m_237115_("tooltip.enigmaticlegacy.cursedOnesOnly2").m_130940_(curseColor));
        }

        // Cat player: a special line replaces the rest of the tooltip (after the curse banner).
        if (client && KeyHelper.isCatPlayer()) {
            tooltip.add(Component.m_237115_("info.goety_astrology.lunatic_halo.cat").m_130940_(ChatFormatting.LIGHT_PURPLE));
            // Returning here skips the LS line and both key sections, so nothing after this check
            // is added.
            return;
        }
        // LS player: a special line ahead of the usual sections.
        if (client && KeyHelper.isLSPlayer()) {
            tooltip.add(Component.m_237115_("info.goety_astrology.lunatic_halo.ls").m_130940_(ChatFormatting.LIGHT_PURPLE));
        }

        // Shift：lore 行数以 resource 为准
        if (client && KeyHelper.shiftDown()) {
            // The loop is 1-based and inclusive, so there is never a lore.0 key.
            for (int i = 1; i <= LORE_LINES; i++) {
                tooltip.add(Component.m_237115_("info.goety_astrology.lunatic_halo.lore." + i));
            }
        } else {
            tooltip.add(Component.m_237115_("info.goety_astrology.hold_shift").m_130940_(ChatFormatting.DARK_GRAY));
        }

        // Alt：自带 / 月蚀光环 / 抵抗 / 装备条件 + skill.1..N
        if (client && KeyHelper.altDown()) {
            // The four fixed lines are blue, while the numbered skill lines below are added
            // without a colour.
            tooltip.add(Component.m_237115_("info.goety_astrology.lunatic_halo.self").m_130940_(ChatFormatting.BLUE));
            tooltip.add(Component.m_237115_("info.goety_astrology.lunatic_halo.aura").m_130940_(ChatFormatting.BLUE));
            tooltip.add(Component.m_237115_("info.goety_astrology.lunatic_halo.resist").m_130940_(ChatFormatting.BLUE));
            tooltip.add(Component.m_237115_("info.goety_astrology.lunatic_halo.bonus").m_130940_(ChatFormatting.BLUE));
            for (int i = 1; i <= SKILL_LINES; i++) {
                tooltip.add(Component.m_237115_("info.goety_astrology.lunatic_halo.skill." + i));
            }
        } else {
            tooltip.add(Component.m_237115_("info.goety_astrology.hold_alt").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    /** Client-only helper isolating screen / local-player access. */
    @OnlyIn(Dist.CLIENT)
    private static class KeyHelper {
        /**
         * Both checks read Screen's static modifier state at the moment the tooltip is built.
         */
        static boolean altDown() { return Screen.m_96639_(); }
        static boolean shiftDown() { return Screen.m_96638_(); }
        /** Is the local player the Cat player? */
        static boolean isCatPlayer() {
            // Returns false when the Minecraft instance has no local player; otherwise it compares
            // the name from m_36316_() exactly against one fixed string.
            var player = Minecraft.m_91087_().f_91074_;
            return player != null && "SampleUserA".equals(player.m_36316_().getName());
        }
        static boolean isLSPlayer() {
            var player = Minecraft.m_91087_().f_91074_;
            return player != null && "SampleUserB".equals(player.m_36316_().getName());
        }
        /** Whether the local player is the cursed one. */
        static boolean isTheCursedOne() {
            var player = Minecraft.m_91087_().f_91074_;
            // A null player yields false before HaloSkill is consulted, which selects the dark red
            // banner colour.
            return player != null && HaloSkill.isTheCursedOne(player);
        }
    }
}
