package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.SpellStat;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * GRAVITY WELL — the white hole's counterpart: a repeating pulse that draws nearby foes in toward
 * the caster.
 */
public class GravityWellSpell extends AstrologyEverChargeSpell {
    private static final double BASE_RADIUS = 8.0D;
    private static final int CAST_UP = 30;
    private static final int PULSE_INTERVAL = 2;
    private static final int SHOTS = 300;
    /** Speed added toward the caster each pulse. */
    private static final double PULL_STRENGTH = 0.3D;
    /** Foes this close are left where they are, so they are not flung through the caster. */
    private static final double HOLD_DISTANCE = 1.5D;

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
        AABB area = caster.m_20191_().m_82400_(radius);
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, area,
                e -> AstrologyTargets.isFoe(caster, e))) {
            Vec3 toCaster = caster.m_20182_().m_82546_(entity.m_20182_());
            if (toCaster.m_82553_() <= HOLD_DISTANCE) {
                continue;
            }
            entity.m_20256_(entity.m_20184_().m_82549_(toCaster.m_82541_().m_82490_(PULL_STRENGTH)));
            // Push the new velocity to the client.
            entity.f_19864_ = true;
        }
        level.m_8767_(ParticleTypes.f_123760_,
                caster.m_20185_(), caster.m_20186_() + 1.0D, caster.m_20189_(),
                8, radius * 0.5D, 0.4D, radius * 0.5D, -0.2D);
    }
}
