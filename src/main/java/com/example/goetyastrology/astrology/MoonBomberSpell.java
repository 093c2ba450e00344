package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Moon Bomber: summons Moon Bombers owned by the caster. Potency raises each bomb's power, and any
 * Duration makes the blasts leave a lingering cloud. Requires a sighting of the moon.
 */
public class MoonBomberSpell extends AstrologySpell {
    private static final int BOMBERS = 2;
    /** Ticks a summoned bomber lasts before it falls apart unspent. */
    private static final int LIFE_TICKS = 600;
    /** Bombers appear within this many blocks of the caster on each horizontal axis. */
    private static final double SPREAD = 1.5D;

    public int defaultSoulCost() {
        return 30;
    }

    public int defaultCastDuration() {
        return 30;
    }

    public int defaultSpellCooldown() {
        return 200;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.DURATION.get());
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        // Power is the spell's potency plus the caster's astrology potency cut to an int.
        int power = stats.getPotency() + (int) AstrologyStats.potency(caster);
        boolean lingering = stats.getDuration() > 0;
        for (int i = 0; i < BOMBERS; i++) {
            MoonBomber bomber = new MoonBomber(ModEntityTypes.MOON_BOMBER.get(), level);
            bomber.m_7678_(caster.m_20185_() + jitter(level, SPREAD), caster.m_20186_(),
                    caster.m_20189_() + jitter(level, SPREAD), caster.m_146908_(), 0.0F);
            bomber.setTrueOwner(caster);
            bomber.setPower(power);
            bomber.setLingering(lingering);
            bomber.setLimitedLife(LIFE_TICKS);
            level.m_7967_(bomber);
            level.m_8767_(ParticleTypes.f_123810_, bomber.m_20185_(), bomber.m_20186_() + 1.0D, bomber.m_20189_(),
                    12, 0.3D, 0.6D, 0.3D, 0.02D);
        }
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        return CelestialBody.MOON;
    }
}
