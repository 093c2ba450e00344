package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEffects;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Drives an airborne caster straight down. The impact itself is resolved in
 * {@link AstrologyEvents}, with damage that grows with the height of the drop.
 */
public class AstralSlamSpell extends AstrologySpell {

    /** Damage before any altitude is counted. */
    private static final float BASE_DAMAGE = 12.0F;
    /** Flat damage added per Potency level, on top of the altitude. */
    private static final float DAMAGE_PER_POTENCY = 2.0F;
    /** Damage per block of drop. */
    static final float DAMAGE_PER_BLOCK = 1.2F;
    /**
     * Package-visible, like DAMAGE_PER_BLOCK, so impact handling outside this class can read it.
     */
    static final float MAX_DAMAGE = 60.0F;

    /** Fall speed. */
    private static final double PLUNGE_SPEED = 2.5D;

    /** How long the whole thing may last. */
    private static final int SLAM_TICKS = 100;

    @Override
    public int defaultSoulCost() {
        return 40;
    }

    @Override
    public int defaultCastDuration() {
        return 16;
    }

    @Override
    public int defaultSpellCooldown() {
        return 140;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.POTENCY.get(), ModEnchantments.RADIUS.get());
    }

    @Override
    public boolean conditionsMet(ServerLevel world, LivingEntity entity) {
        // The airborne check runs before the inherited conditions. Only a player is told why; any
        // other caster is refused without a message.
        if (entity.m_20096_()) {
            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237115_(
                        "info.goety_astrology.astral_slam.airborne_only"), true);
            }
            return false;
        }

        return super.conditionsMet(world, entity);
    }

    @Override
    public void SpellResult(ServerLevel world, LivingEntity entity, ItemStack staff, SpellStat spellStat) {
        // Resolved now and frozen for the fall.
        float damage = scaledDamage(entity, spellStat, BASE_DAMAGE, DAMAGE_PER_POTENCY);
        // Each point of the radius stat adds one block to a base of four, so a radius of 2 gives
        // 6.
        float radius = 4.0F + (float) spellStat.getRadius();

        // Horizontal speed is kept and vertical speed is replaced outright, so a rising caster is
        // turned straight down at 2.5.
        entity.m_20334_(entity.m_20184_().f_82479_, -PLUNGE_SPEED, entity.m_20184_().f_82481_);
        // Push the new velocity to the client.
        entity.f_19864_ = true;
        // Damage and radius are handed over now, so changes to the caster's stats during the fall
        // do not alter the impact.
        AstrologyEvents.beginAstralSlam(entity, damage, radius);
        // 100 ticks is five seconds at 20 ticks per second.
        entity.m_7292_(new MobEffectInstance(ModEffects.ASTRAL_SLAM.get(), SLAM_TICKS, 0, false, true, true));

        world.m_8767_(ParticleTypes.f_123760_,
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 30, 0.5D, 0.5D, 0.5D, 0.3D);
        this.playSound(world, entity, ModSounds.CAST_SPELL.get());
    }
}
