package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Crystal Aegis: wraps the caster in a crystal ward that turns aside part of every blow
 * (Resistance). Potency hardens it, up to {@link #MAX_AMPLIFIER}.
 */
public class CrystalAegisSpell extends AstrologySpell {
    private static final int BASE_DURATION = 300;
    private static final int DURATION_PER_LEVEL = 60;
    /** Resistance III at most: 60% of each blow turned aside. */
    private static final int MAX_AMPLIFIER = 2;

    public int defaultSoulCost() {
        return 24;
    }

    public int defaultCastDuration() {
        return 20;
    }

    public int defaultSpellCooldown() {
        return 400;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        // Potency 1 with no astrology potency gives Resistance II.
        int amplifier = Math.min(MAX_AMPLIFIER, stats.getPotency() + (int) AstrologyStats.potency(caster));
        int duration = BASE_DURATION + DURATION_PER_LEVEL * stats.getDuration();
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19606_, duration, amplifier, false, true));
        level.m_8767_(ParticleTypes.f_123810_, caster.m_20185_(), caster.m_20186_() + 1.0D, caster.m_20189_(),
                24, 0.5D, 0.8D, 0.5D, 0.02D);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }
}
