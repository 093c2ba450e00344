package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.entities.ally.Summoned;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;

/** The caster's own summoned servants. */
public final class AstrologyServants {
    private AstrologyServants() {
    }

    /** Living servants owned by the caster within a box of the given radius around it. */
    public static List<Summoned> nearby(LivingEntity caster, double radius) {
        return caster.m_9236_().m_6443_(Summoned.class, caster.m_20191_().m_82400_(radius),
                servant -> servant.m_6084_() && caster.m_20148_().equals(servant.getOwnerId()));
    }
}
