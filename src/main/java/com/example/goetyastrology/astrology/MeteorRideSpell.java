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
import net.minecraft.world.phys.Vec3;

/**
 * Meteor Ride: hurls the caster along their look like a falling star. The landing is resolved as an
 * astral slam in {@link AstrologyEvents}: foes around the landing spot are struck and the caster
 * takes no fall damage. Requires a sighting of a meteor.
 */
public class MeteorRideSpell extends AstrologySpell {
    private static final float BASE_DAMAGE = 8.0F;
    private static final float DAMAGE_PER_POTENCY = 2.0F;
    private static final float BASE_RADIUS = 3.0F;
    private static final double LAUNCH_SPEED = 2.0D;
    /** The least rise given, so a ride cast on flat ground still leaves it. */
    private static final double MIN_LIFT = 0.6D;
    /** How long the ride may last before the landing is forgotten. */
    private static final int RIDE_TICKS = 100;

    public int defaultSoulCost() {
        return 30;
    }

    public int defaultCastDuration() {
        return 10;
    }

    public int defaultSpellCooldown() {
        return 160;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.RADIUS.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        float damage = scaledDamage(caster, stats, BASE_DAMAGE, DAMAGE_PER_POTENCY);
        float radius = BASE_RADIUS + (float) stats.getRadius();
        Vec3 launch = caster.m_20154_().m_82541_().m_82490_(LAUNCH_SPEED);
        caster.m_20334_(launch.f_82479_, Math.max(MIN_LIFT, launch.f_82480_), launch.f_82481_);
        caster.f_19864_ = true;
        AstrologyEvents.beginAstralSlam(caster, damage, radius);
        caster.m_7292_(new MobEffectInstance(ModEffects.ASTRAL_SLAM.get(), RIDE_TICKS, 0, false, true, true));

        level.m_8767_(ParticleTypes.f_123810_, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                30, 0.4D, 0.4D, 0.4D, 0.2D);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.METEOR;
    }
}
