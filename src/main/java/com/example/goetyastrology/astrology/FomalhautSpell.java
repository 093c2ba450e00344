/*
 * Channels pulses that strengthen the caster's summoned servants nearby and draw a ring of
 * starlight at the pulse's reach. Each SpellResult call finds the Summoned servants within a
 * radius that pulseRadius derives from BASE_RADIUS and the stats. It gives each of them three
 * 60-tick effects, then spawns the ring particles.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ally.Summoned;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.example.goetyastrology.ModParticles;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class FomalhautSpell extends AstrologyEverChargeSpell {
    private static final double BASE_RADIUS = 8.0;
    private static final int CAST_UP = 20;
    private static final int PULSE_INTERVAL = 2;
    private static final int SHOTS = 300;
    private static final int BUFF_TICKS = 60;

    @Override
    public int defaultSoulCost() {
        return 1;
    }

    @Override
    public int defaultCastUp() {
        return CAST_UP;
    }

    /**
     * Returns PULSE_INTERVAL, two ticks; BUFF_TICKS at 60 is thirty times this value.
     */
    @Override
    public int Cooldown() {
        return PULSE_INTERVAL;
    }

    @Override
    public int shotsNumber() {
        return SHOTS;
    }

    @Override
    public int defaultSpellCooldown() {
        return 60;
    }

    @Override
    public void SpellResult(ServerLevel world, LivingEntity caster, ItemStack staff, SpellStat stats) {
        double radius = pulseRadius(stats, BASE_RADIUS);
        for (Summoned servant : AstrologyServants.nearby(caster, radius)) {
            // Resistance, strength and speed, each at amplifier 1 (level II), marked ambient, with
            // no particles but with an icon shown.
            servant.m_7292_(new MobEffectInstance(MobEffects.f_19606_, BUFF_TICKS, 1, true, false, true));
            servant.m_7292_(new MobEffectInstance(MobEffects.f_19600_, BUFF_TICKS, 1, true, false, true));
            servant.m_7292_(new MobEffectInstance(MobEffects.f_19596_, BUFF_TICKS, 1, true, false, true));
        }
        // The 24 points lie 2π/24 apart, 15 degrees each, on a circle of the pulse radius just
        // above the caster's feet, and each point spawns one mote with a small upward spread.
        int points = 24;
        for (int i = 0; i < points; i++) {
            double angle = i * (Math.PI * 2 / points);
            world.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(),
                    caster.m_20185_() + Math.cos(angle) * radius,
                    caster.m_20186_() + 0.2,
                    caster.m_20189_() + Math.sin(angle) * radius,
                    1, 0.0, 0.05, 0.0, 0);
        }
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.FOMALHAUT;
    }
}
