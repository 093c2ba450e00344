/*
 * Grants the caster the Lunar Grace effect for a span that grows with the Duration enchantment,
 * then shows starlight motes above the caster's head and plays the cast sound. requiredSighting
 * names the moon as the body this spell is tied to.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModParticles;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Lunar Grace: grants the caster the Lunar Grace effect. Requires a sighting of the moon.
 */
public class LunarGraceSpell extends AstrologySpell {
    /** A minute, as the tribute's Lunar Grace reward gives. */
    private static final int BASE_DURATION = 1200;
    /**
     * Each Duration level adds 240 ticks, which is 12 seconds at 20 ticks a second.
     */
    private static final int DURATION_PER_LEVEL = 240;

    public int defaultSoulCost() {
        return 24;
    }

    public int defaultCastDuration() {
        return 30;
    }

    public int defaultSpellCooldown() {
        return 600;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        // Duration is the only enchantment offered, so stats.getDuration() is the one stat the
        // result reads.
        return List.of(ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        // Duration 2 gives 1200 + 2 × 240 = 1680 ticks.
        int duration = BASE_DURATION + DURATION_PER_LEVEL * stats.getDuration();
        // The effect is given at amplifier 0, marked not ambient and with its particles visible.
        caster.m_7292_(new MobEffectInstance(ModEffects.LUNAR_GRACE.get(), duration, 0, false, true));
        // The motes spawn 2.2 blocks above the caster's feet, roughly over the head.
        level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(), caster.m_20185_(), caster.m_20186_() + 2.2D,
                caster.m_20189_(), 30, 0.4D, 0.2D, 0.4D, 0.01D);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.MOON;
    }
}
