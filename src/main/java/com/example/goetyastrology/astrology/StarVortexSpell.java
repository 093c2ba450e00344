package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.example.goetyastrology.ModParticles;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * STAR VORTEX — while held, a whirl of starlight turns around the caster: each pulse deals
 * starlight damage to the foes inside it and sweeps them sideways around the caster.
 */
public class StarVortexSpell extends AstrologyEverChargeSpell {
    private static final double BASE_RADIUS = 5.0D;
    private static final int CAST_UP = 20;
    /** Ten ticks between pulses, the span a struck foe is shielded from further hits. */
    private static final int PULSE_INTERVAL = 10;
    private static final int SHOTS = 60;
    /** Damage per pulse is 2 + 0.5 per Potency level + 0.5 per point of astrology potency. */
    private static final float BASE_DAMAGE = 2.0F;
    private static final float DAMAGE_PER_POTENCY = 0.5F;
    /** Sideways speed given each pulse, counter-clockwise seen from above. */
    private static final double SWEEP = 0.5D;

    public int defaultSoulCost() {
        return 2;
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
        return 100;
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        double radius = pulseRadius(stats, BASE_RADIUS);
        float damage = scaledDamage(caster, stats, BASE_DAMAGE, DAMAGE_PER_POTENCY);
        AABB area = caster.m_20191_().m_82400_(radius);
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, area,
                e -> AstrologyTargets.isFoe(caster, e))) {
            entity.m_6469_(ModDamageTypes.starlight(level, caster), damage);
            Vec3 out = entity.m_20182_().m_82546_(caster.m_20182_());
            // (-z, 0, x) is the outward direction turned a quarter round; a foe right on the
            // caster has no direction and is only struck.
            Vec3 tangent = new Vec3(-out.f_82481_, 0.0D, out.f_82479_);
            if (tangent.m_82556_() > 1.0E-6D) {
                entity.m_20256_(entity.m_20184_().m_82549_(tangent.m_82541_().m_82490_(SWEEP)));
                entity.f_19864_ = true;
            }
        }
        int points = 16;
        // The ring of motes turns with the game time.
        double turn = (level.m_46467_() % 40L) / 40.0D * Math.PI * 2;
        for (int i = 0; i < points; i++) {
            double angle = turn + i * (Math.PI * 2 / points);
            level.m_8767_(ModParticles.STARLIGHT_GLIMMER.get(),
                    caster.m_20185_() + Math.cos(angle) * radius * 0.6D,
                    caster.m_20186_() + 1.0D,
                    caster.m_20189_() + Math.sin(angle) * radius * 0.6D,
                    1, 0.0D, 0.1D, 0.0D, 0.0D);
        }
    }
}
