package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.Spell;
import com.Polarice3.Goety.common.magic.SpellStat;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Base for the mod's own spells. Pulls every shared rate from {@link AstrologyStats}
 * and leaves the actual working to {@link #SpellResult}.
 */
public abstract class AstrologySpell extends Spell {

    @Override
    public int soulCost(LivingEntity caster, ItemStack wand) {
        // The discount applies to Goety's own figure, so defaultSoulCost is applied before it.
        return AstrologyStats.discountedSoulCost(caster, super.soulCost(caster, wand));
    }

    @Override
    public int castDuration(LivingEntity caster, ItemStack wand) {
        // Truncated toward zero and never below 0. A multiplier of 0.75 turns 40 ticks into 30,
        // and 0.99 turns 40 into 39.
        return Math.max(0, (int) (super.castDuration(caster, wand)
                * AstrologyStats.castSpeedMultiplier(caster)));
    }

    @Override
    public int spellCooldown(LivingEntity caster) {
        // Same rounding: 400 ticks at 0.5 give 200.
        return Math.max(0, (int) (super.spellCooldown(caster)
                * AstrologyStats.cooldownMultiplier(caster)));
    }

    @Override
    public SpellType getSpellType() {
        return ModSpellTypes.STARCALLING;
    }

    public List<SpellType> getSpellTypes() {
        return List.of(ModSpellTypes.STARCALLING);
    }

    @Override
    public boolean conditionsMet(ServerLevel serverLevel, LivingEntity caster, SpellStat spellStat) {
        // The order matters. A wrong staff stops here with only the staff refusal, and the
        // sighting hint is shown only once the staff is accepted.
        return super.conditionsMet(serverLevel, caster, spellStat)
                && AstrologyWandGate.allows(this, caster)
                && (requiredSighting() == null
                        || AstrologySightings.allows(caster, requiredSighting()));
    }

    /**
     * A body that must have been named before this can be cast, or null for a spell
     * with no such requirement.
     */
    @Nullable
    protected CelestialBody requiredSighting() {
        // Subclasses that need a sighting override this; AzhaSpell returns AZHA.
        return null;
    }

    /** Potency is the only accepted enchantment. */
    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get());
    }

    /**
     * A figure that climbs in step with Potency.
     *
     * Both terms count: {@code spellStat} carries the spell's own potency and
     * {@link AstrologyStats#potency(LivingEntity)} carries the caster's.
     */
    protected static float scaledDamage(LivingEntity caster, SpellStat spellStat,
                                        float base, float perPoint) {
        // Example: base 4, perPoint 1.5, spell potency 2 and caster potency 1 give 4 + 3 + 1.5 =
        // 8.5.
        return base
                + perPoint * spellStat.getPotency()
                + perPoint * (float) AstrologyStats.potency(caster);
    }

    /** A random offset between -scale and scale. */
    protected static double jitter(ServerLevel serverLevel, double scale) {
        // The 0..1 draw is stretched to -1..1 before scaling, so a scale of 2 gives offsets within
        // -2..2.
        return (serverLevel.f_46441_.m_188500_() * 2.0 - 1.0) * scale;
    }
}
