package com.example.goetyastrology.astrology;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** Shoves used by the spells and the gargoyle. */
public final class AstrologyKnockback {
    private AstrologyKnockback() {
    }

    /**
     * Sets the target's horizontal speed to {@code strength} straight away from the source and
     * lifts it by at least {@code lift}; knockback resistance scales both. A target right on the
     * source is pushed along the source's look.
     */
    public static void shoveAway(Entity source, LivingEntity target, double strength, double lift) {
        double scale = 1.0 - target.m_21133_(Attributes.f_22278_);
        if (scale <= 0.0) {
            return;
        }
        Vec3 away = new Vec3(target.m_20185_() - source.m_20185_(), 0.0, target.m_20189_() - source.m_20189_());
        if (away.m_82556_() < 1.0E-6) {
            Vec3 look = source.m_20154_();
            away = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        }
        if (away.m_82556_() < 1.0E-6) {
            away = new Vec3(1.0, 0.0, 0.0);
        }
        Vec3 push = away.m_82541_().m_82490_(strength * scale);
        target.m_20334_(push.f_82479_, Math.max(target.m_20184_().f_82480_, lift * scale), push.f_82481_);
        // Push the new velocity to the client.
        target.f_19864_ = true;
    }
}
