package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;

import java.util.List;

import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Base for the channelled Starcalling spells: after the cast-up they pulse every {@code Cooldown()}
 * ticks, up to {@code shotsNumber()} times, while use is held. Soul cost (per pulse), cast-up and
 * cooldown follow {@link AstrologyStats} as in {@link AstrologySpell}.
 */
public abstract class AstrologyEverChargeSpell extends AstrologySpell {

    @Override
    public boolean everCharge() {
        return true;
    }

    /** Potency, and Radius for the size of each pulse. */
    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.RADIUS.get());
    }

    /** The pulse radius: one block more per point of the radius stat. */
    protected static double pulseRadius(SpellStat stats, double base) {
        return base + stats.getRadius();
    }
}
