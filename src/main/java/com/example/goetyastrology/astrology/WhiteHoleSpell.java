/*
 * Pushes foes away from the caster on each pulse of a repeating charged spell, and sprays
 * particles just above the caster's feet. The push radius comes from pulseRadius with a base of 6,
 * and only entities that pass the shared foe test are moved.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.SpellStat;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * WHITE HOLE — a repeating burst that shoves nearby foes away from the
 * caster. Requires a sighting of the black hole.
 */
public class WhiteHoleSpell extends AstrologyEverChargeSpell {
    private static final double BASE_RADIUS = 6.0D;
    private static final int CAST_UP = 30;
    private static final int PULSE_INTERVAL = 2;
    private static final int SHOTS = 300;
    private static final double PUSH_STRENGTH = 1.4D;
    private static final double LIFT = 0.5D;

    public int defaultSoulCost() {
        return 1;
    }

    public int defaultCastUp() {
        return CAST_UP;
    }

    public int Cooldown() {
        return PULSE_INTERVAL;
    }

    public int shotsNumber() {
        return SHOTS;
    }

    public int defaultSpellCooldown() {
        return 60;
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        double radius = pulseRadius(stats, BASE_RADIUS);
        // The box grows the caster's hitbox by radius on each side, so reach is measured from the
        // hitbox edges and its corners extend past radius.
        AABB area = caster.m_20191_().m_82400_(radius);
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, area,
                e -> AstrologyTargets.isFoe(caster, e))) {
            AstrologyKnockback.shoveAway(caster, entity, PUSH_STRENGTH, LIFT);
        }
        level.m_8767_(ParticleTypes.f_123810_,
                caster.m_20185_(), caster.m_20186_() + 1.0D, caster.m_20189_(),
                8, 0.4D, 0.4D, 0.4D, 0.35D);
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.BLACK_HOLE;
    }
}
