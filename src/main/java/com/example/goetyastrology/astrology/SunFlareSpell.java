package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Sun Flare: shoots a {@link SolarBoltEntity} along the caster's look, burning the first foe it
 * meets with solar flare damage. Requires a sighting of the sun.
 */
public class SunFlareSpell extends AstrologySpell {
    /** Damage is 6 + 1.5 per Potency level + 1.5 per point of astrology potency. */
    private static final float BASE_DAMAGE = 6.0F;
    private static final float DAMAGE_PER_POTENCY = 1.5F;
    private static final float SPEED = 2.0F;
    private static final double MUZZLE = 0.8D;

    public int defaultSoulCost() {
        return 12;
    }

    public int defaultCastDuration() {
        return 6;
    }

    public int defaultSpellCooldown() {
        return 20;
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        Vec3 look = caster.m_20154_().m_82541_();
        Vec3 muzzle = caster.m_146892_().m_82549_(look.m_82490_(MUZZLE));

        SolarBoltEntity bolt = new SolarBoltEntity(ModEntityTypes.SOLAR_BOLT.get(), level);
        bolt.m_5602_(caster);
        bolt.m_7678_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, caster.m_146908_(), caster.m_146909_());
        bolt.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, SPEED, 0.0F);
        bolt.setDamage(scaledDamage(caster, stats, BASE_DAMAGE, DAMAGE_PER_POTENCY));
        level.m_7967_(bolt);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.SUN;
    }
}
