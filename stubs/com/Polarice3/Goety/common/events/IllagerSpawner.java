// Stand-in for Goety's IllagerSpawner (not the real mod): strengthens assault raiders by the soul energy that drew them.
package com.Polarice3.Goety.common.events;

import java.util.UUID;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class IllagerSpawner {
    private static final UUID SOUL_ARMOR = UUID.fromString("b1e7a0c4-2f3d-4e8a-9b6c-7d5e4f3a2b19");

    /** Every 1000 soul energy of strength gives the raider 2 armor, up to 10. */
    public void upgradeIllagers(PathfinderMob raider, int soulStrength) {
        int armor = Math.min(10, soulStrength / 1000 * 2);
        AttributeInstance instance = raider.m_21051_(Attributes.f_22284_);
        if (armor <= 0 || instance == null || instance.m_22111_(SOUL_ARMOR) != null) return;
        instance.m_22118_(new AttributeModifier(SOUL_ARMOR, "Soul strength", armor, AttributeModifier.Operation.ADDITION));
    }
}
