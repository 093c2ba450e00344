package com.example.goetyastrology.taisui;

import com.example.goetyastrology.ModEffects;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Eating Taisui Flesh grants two one-use charges:
 *   - Vigor: 60% more damage on your next hit
 *   - Hide: half damage on the next hit taken
 * Spending the last charge leaves Backlash, making incoming damage 25% worse
 * per level (see TaisuiEvents).
 */
public class TaisuiFleshItem extends Item {
    /** Charge duration in ticks: five minutes. */
    public static final int CHARGE_DURATION = 6000;

    public TaisuiFleshItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity living) {
        ItemStack result = super.m_5922_(stack, level, living);
        // Both charges share CHARGE_DURATION, so any that go unspent run out together.
        if (!level.f_46443_) {
            // grant both charges
            living.m_7292_(new MobEffectInstance(ModEffects.TAISUI_VIGOR.get(), CHARGE_DURATION, 0, false, true, true));
            living.m_7292_(new MobEffectInstance(ModEffects.TAISUI_HIDE.get(), CHARGE_DURATION, 0, false, true, true));
        }
        return result;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("info.goety_astrology.taisui_flesh.charges").m_130940_(ChatFormatting.GOLD));
        // The (int) cast truncates, so a float product just under a whole number shows one less.
        tooltip.add(Component.m_237110_("info.goety_astrology.taisui_flesh.vigor", (int) (TaisuiEvents.VIGOR_BONUS * 100)).m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237110_("info.goety_astrology.taisui_flesh.hide", (int) (TaisuiEvents.HIDE_REDUCTION * 100)).m_130940_(ChatFormatting.GREEN));
        // 6000 / 20 / 60 = 5. Integer division drops part minutes, so 6600 would also show 5.
        tooltip.add(Component.m_237110_("info.goety_astrology.taisui_flesh.window", CHARGE_DURATION / 20 / 60).m_130940_(ChatFormatting.DARK_GRAY));
        // backlash duration in minutes, then the damage increase per level
        tooltip.add(Component.m_237110_("info.goety_astrology.taisui_flesh.backlash", TaisuiEvents.BACKLASH_DURATION / 20 / 60, (int) (TaisuiEvents.BACKLASH_PER_LEVEL * 100)).m_130940_(ChatFormatting.DARK_RED));
        tooltip.add(Component.m_237115_("info.goety_astrology.taisui_flesh.stack").m_130940_(ChatFormatting.DARK_RED));
    }
}
