package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEntityTypes;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Comet: hurls a {@link CometProjectile} along the caster's look, which strikes the first foe it
 * meets.
 */
public class CometSpell extends AstrologySpell {
    /** Damage is 10 + 2 per Potency level + 2 per point of astrology potency. */
    private static final float BASE_DAMAGE = 10.0F;
    private static final float DAMAGE_PER_POTENCY = 2.0F;
    private static final float SPEED = 1.6F;
    /** The comet starts this far ahead of the eyes, clear of the caster's own box. */
    private static final double MUZZLE = 0.8D;

    public int defaultSoulCost() {
        return 20;
    }

    public int defaultCastDuration() {
        return 10;
    }

    public int defaultSpellCooldown() {
        return 40;
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        Vec3 look = caster.m_20154_().m_82541_();
        Vec3 muzzle = caster.m_146892_().m_82549_(look.m_82490_(MUZZLE));

        CometProjectile comet = new CometProjectile(ModEntityTypes.COMET.get(), level);
        comet.m_5602_(caster);
        comet.m_7678_(muzzle.f_82479_, muzzle.f_82480_, muzzle.f_82481_, caster.m_146908_(), caster.m_146909_());
        comet.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, SPEED, 0.0F);
        comet.setDamage(scaledDamage(caster, stats, BASE_DAMAGE, DAMAGE_PER_POTENCY));
        level.m_7967_(comet);
        playSound(level, caster, ModSounds.CAST_SPELL.get());
    }
}
