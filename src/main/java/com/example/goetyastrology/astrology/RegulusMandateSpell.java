/*
 * Gives the caster a timed Regulus Mandate effect whenever the spell resolves. Its length comes
 * from the Duration level in the spell stats, and its amplifier comes from the Royalty enchantment
 * on the staff. It then shows starlight particles at the caster and plays the cast sound.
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
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Regulus Mandate: grants the caster the Regulus Mandate effect, its amplifier
 * set by the staff's Royalty level.
 */
public class RegulusMandateSpell extends AstrologySpell {

    private static final int BASE_DURATION = 300;
    private static final int DURATION_PER_LEVEL = 60;

    public int defaultSoulCost() {
        return 28;
    }

    public int defaultCastDuration() {
        return 30;
    }

    public int defaultSpellCooldown() {
        return 300;
    }

    @Override
    public void SpellResult(ServerLevel worldIn, LivingEntity caster, ItemStack staff, SpellStat spellStat) {
        // Each Duration level adds 60 ticks to a 300-tick base, so level 2 gives 300 + 2 * 60 =
        // 420 ticks.
        int duration = BASE_DURATION + spellStat.getDuration() * DURATION_PER_LEVEL;
        // The level is read from the staff, not from the spell stats. A staff without Royalty
        // yields 0, which as an amplifier is the effect's first level.
        int royaltyLevel = EnchantmentHelper.m_44843_(ModEnchantments.ROYALTY.get(), staff);
        // The two flags make the effect non-ambient and keep its particles visible.
        caster.m_7292_(new MobEffectInstance(ModEffects.REGULUS_MANDATE.get(), duration, royaltyLevel, false, true));

        // The burst is centred 1.2 blocks above the caster's feet and spread over 0.6 by 0.8 by
        // 0.6.
        worldIn.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(),
                caster.m_20185_(), caster.m_20186_() + 1.2, caster.m_20189_(),
                40, 0.6, 0.8, 0.6, 0.02);
        playSound(worldIn, caster, ModSounds.CAST_SPELL.get());
    }

    /** Potency, and Duration, which lengthens the effect. */
    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        // Regulus is the body this spell names as its required sighting.
        return CelestialBody.REGULUS;
    }
}
