package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.example.goetyastrology.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * Pleiades spell: counts every living mob nearby that is targeting the caster - one stack per
 * hunter, capped at {@link #MAX_STACKS}. The caster wears the count as {@link ModEffects#PLEIADES}.
 * With nothing hunting, no effect is applied.
 */
public class PleiadesSpell extends AstrologyEverChargeSpell {

    private static final double BASE_RADIUS = 16.0;
    private static final int CAST_UP = 20;
    private static final int PULSE_INTERVAL = 2;
    private static final int SHOTS = 300;

    /** Maximum number of stacks. */
    private static final int MAX_STACKS = 10;
    /** Duration of the applied effect, so stacks survive between pulses. */
    private static final int GRACE_TICKS = 12;
    /**
     * Anti-spam threshold: while the effect already has the right stack count and more than
     * this many ticks left, the pulse skips re-applying it and the particles.
     */
    private static final int REFRESH_BELOW = 6;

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
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack stack, SpellStat stat) {
        double radius = pulseRadius(stat, BASE_RADIUS);
        // Growing the caster's box by radius on every side searches a cube, so mobs near its
        // corners count even past radius in straight-line distance.
        AABB area = caster.m_20191_().m_82400_(radius);
        List<Mob> hunters = level.m_6443_(Mob.class, area,
                mob -> mob.m_6084_() && mob.m_5448_() == caster);
        // Worked example: 3 hunters give 3 stacks, stored as amplifier 2. 14 hunters are capped at
        // 10, amplifier 9.
        int stacks = Math.min(hunters.size(), MAX_STACKS);
        if (stacks == 0) {
            // An existing effect is not removed here. It simply runs out within GRACE_TICKS.
            return; // nothing hunting
        }

        MobEffectInstance current = caster.m_21124_(ModEffects.PLEIADES.get());
        // Skip while the current effect already has the right stack count and enough time left.
        if (current != null && current.m_19564_() == stacks - 1 && current.m_19557_() > REFRESH_BELOW) {
            return;
        }
        if (current != null && current.m_19564_() != stacks - 1) {
            caster.m_21195_(ModEffects.PLEIADES.get()); // remove first so a lower stack count can replace it
        }
        caster.m_7292_(new MobEffectInstance(ModEffects.PLEIADES.get(), GRACE_TICKS, stacks - 1, false, true));

        // One particle per stack.
        level.m_8767_(ParticleTypes.f_123746_, caster.m_20185_(), caster.m_20186_() + 0.6,
                caster.m_20189_(), stacks, 0.4, 0.3, 0.4, 0.01);
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.PLEIADES;
    }
}
