package com.example.goetyastrology.astrology;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraftforge.registries.RegistryObject;

/**
 * Turns the caster's Starcalling attributes (from the Star Robe, the Starcalling Hood or anything
 * else that adds to them) into the figures the spells use. Discount, cast speed and cooldown are
 * percentages, 0 to 100.
 */
public final class AstrologyStats {
    private AstrologyStats() {
    }

    /** Flat potency added to every Starcalling spell. */
    public static double potency(LivingEntity caster) {
        return value(caster, ModAttributes.STARCALLING_POTENCY);
    }

    /**
     * The soul cost after the discount. The amount taken off is truncated, so 50% of 1 still
     * costs 1 and 50% of 25 costs 13; only a full discount makes a spell free.
     */
    public static int discountedSoulCost(LivingEntity caster, int cost) {
        return Math.max(0, cost - (int) (cost * percent(caster, ModAttributes.STARCALLING_DISCOUNT)));
    }

    /** Factor on the cast time: 50% cast speed halves it. */
    public static double castSpeedMultiplier(LivingEntity caster) {
        return 1.0 - percent(caster, ModAttributes.STARCALLING_CAST_SPEED);
    }

    /** Factor on the cooldown: 50% cooldown reduction halves it. */
    public static double cooldownMultiplier(LivingEntity caster) {
        return 1.0 - percent(caster, ModAttributes.STARCALLING_COOLDOWN);
    }

    private static double percent(LivingEntity caster, RegistryObject<Attribute> attribute) {
        return Math.min(100.0, Math.max(0.0, value(caster, attribute))) / 100.0;
    }

    /** An entity without the attribute counts as 0. */
    private static double value(LivingEntity caster, RegistryObject<Attribute> attribute) {
        AttributeInstance instance = caster.m_21051_(attribute.get());
        return instance == null ? 0.0 : instance.m_22135_();
    }
}
