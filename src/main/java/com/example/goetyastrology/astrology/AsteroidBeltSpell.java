package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModEntityTypes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Asteroid Belt: rings the caster with {@link AsteroidEntity} stones that strike nearby foes, and
 * gives the Asteroid Belt effect for as long as they orbit. While it lasts, each incoming hit is
 * spent against a stone instead (see {@link AsteroidEntity#intercept}). A recast replaces the old
 * belt. Requires a sighting of the asteroid belt.
 */
public class AsteroidBeltSpell extends AstrologySpell {
    private static final int STONES = 4;
    /** Damage per blow is 7 + 1 per Potency level + 1 per point of astrology potency. */
    private static final float BASE_DAMAGE = 7.0F;
    private static final float DAMAGE_PER_POTENCY = 1.0F;
    private static final int BASE_DURATION = 400;
    private static final int DURATION_PER_LEVEL = 80;
    /** Reach of the search for the caster's old stones. */
    private static final double OLD_BELT_SEARCH = 6.0D;

    public int defaultSoulCost() {
        return 30;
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
        for (AsteroidEntity old : level.m_6443_(AsteroidEntity.class,
                caster.m_20191_().m_82400_(OLD_BELT_SEARCH), stone -> stone.isOwnedBy(caster))) {
            old.m_146870_();
        }
        float damage = scaledDamage(caster, stats, BASE_DAMAGE, DAMAGE_PER_POTENCY);
        // Duration 2 gives 400 + 2 × 80 = 560 ticks, for both the stones and the effect.
        int duration = BASE_DURATION + DURATION_PER_LEVEL * stats.getDuration();
        for (int i = 0; i < STONES; i++) {
            AsteroidEntity stone = new AsteroidEntity(ModEntityTypes.ASTEROID.get(), level);
            // Evenly spaced on the ring: 0, 90, 180 and 270 degrees.
            stone.configure(caster, i * 360.0F / STONES, damage, duration);
            level.m_7967_(stone);
        }
        caster.m_7292_(new MobEffectInstance(ModEffects.ASTEROID_BELT.get(), duration, 0, false, true));
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.ASTEROID_BELT;
    }
}
