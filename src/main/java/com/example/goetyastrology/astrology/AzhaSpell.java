/*
 * Gives the caster the Azha Enthroned effect, lasting longer with the spell's Duration and
 * stronger with the staff's Royalty level. Cost, cast time and cooldown are scaled in
 * AstrologySpell, whose conditionsMet checks the staff and the Azha sighting before SpellResult
 * runs.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEffects;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Azha — a self spell that grants the caster Azha Enthroned.
 *
 * Royalty on the staff sets the effect's amplifier.
 */
public class AzhaSpell extends AstrologySpell {

    /** Twenty seconds at the first level, before Duration stretches it. */
    private static final int BASE_DURATION = 20 * 20;
    /** Added per Duration level. */
    private static final int DURATION_PER_LEVEL = 20 * 4;

    @Override
    public int defaultSoulCost() {
        return 32;
    }

    @Override
    public int defaultCastDuration() {
        return 40;
    }

    @Override
    public int defaultSpellCooldown() {
        return 400;
    }

    @Override
    public void SpellResult(ServerLevel serverLevel, LivingEntity caster, ItemStack staff,
                            SpellStat spellStat) {
        // Base 400 ticks plus 80 per Duration level: at Duration 2 that is 400 + 160 = 560 ticks,
        // or 28 seconds.
        int duration = BASE_DURATION + DURATION_PER_LEVEL * spellStat.getDuration();
        // The Royalty level becomes the amplifier, so a staff without Royalty gives amplifier 0,
        // the effect's first level.
        int royalty = EnchantmentHelper.m_44843_(ModEnchantments.ROYALTY.get(), staff);

        // Not ambient, and with particles shown.
        caster.m_7292_(new MobEffectInstance(ModEffects.AZHA_ENTHRONED.get(), duration,
                royalty, false, true));

        serverLevel.m_8767_(ParticleTypes.f_123810_, caster.m_20185_(), caster.m_20186_() + 0.2,
                caster.m_20189_(), 30, 0.5, 0.1, 0.5, 0.02);
        playSound(serverLevel, caster, ModSounds.CAST_SPELL.get());
    }

    /** Potency, and Duration, which lengthens the effect. */
    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        // Non-null, so a player who has not recorded Azha is refused in conditionsMet and told
        // which body to find.
        return CelestialBody.AZHA;
    }
}
