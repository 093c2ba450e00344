package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEffects;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side upkeep for the Starcalling spells: the landing of an astral slam (also Meteor
 * Ride's), temporary lights (Quasar), Aldebaran's mark bonus against the day's quarry, and
 * Asteroid Belt stones spent against incoming hits.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class AstrologyEvents {
    /** Slams under way, by caster. Kept in memory only; forgotten when the ASTRAL_SLAM effect ends. */
    private static final Map<UUID, Slam> SLAMS = new HashMap<>();
    /** Temporary lights per level: position to the game time it goes out. */
    private static final Map<ServerLevel, Map<BlockPos, Long>> LIGHTS = new HashMap<>();

    private AstrologyEvents() {
    }

    /** Damage and radius fixed at the cast, the highest point reached, and whether the caster has left the ground. */
    private static final class Slam {
        final float damage;
        final float radius;
        double peak;
        boolean airborne;

        Slam(float damage, float radius, double peak, boolean airborne) {
            this.damage = damage;
            this.radius = radius;
            this.peak = peak;
            this.airborne = airborne;
        }
    }

    /**
     * Arms a slam: when the caster next comes down on the ground, foes within the radius are hit
     * and the caster takes no fall damage meanwhile. A caster still on the ground (a launch that
     * takes effect this tick) is armed once it has left it.
     */
    public static void beginAstralSlam(LivingEntity caster, float damage, float radius) {
        SLAMS.put(caster.m_20148_(), new Slam(damage, radius, caster.m_20186_(), !caster.m_20096_()));
    }

    /**
     * Puts a light block at an air position (or renews one placed here) until {@code ticks}
     * game ticks from now; it is then removed if it is still there.
     */
    public static void placeTempLight(ServerLevel level, BlockPos pos, int ticks) {
        Map<BlockPos, Long> lights = LIGHTS.computeIfAbsent(level, l -> new HashMap<>());
        BlockPos at = pos.m_7949_();
        BlockState state = level.m_8055_(at);
        boolean ours = lights.containsKey(at) && state.m_60713_(Blocks.f_152480_);
        if (!ours) {
            if (!state.m_60795_()) {
                return;
            }
            level.m_7731_(at, Blocks.f_152480_.m_49966_(), 3);
        }
        lights.merge(at, level.m_46467_() + ticks, Math::max);
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END
                || !(event.level instanceof ServerLevel level)) {
            return;
        }
        Map<BlockPos, Long> lights = LIGHTS.get(level);
        if (lights == null) {
            return;
        }
        long now = level.m_46467_();
        for (Iterator<Map.Entry<BlockPos, Long>> it = lights.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<BlockPos, Long> light = it.next();
            if (light.getValue() <= now) {
                it.remove();
                // Only our light is taken away; anything built there since stays.
                if (level.m_8055_(light.getKey()).m_60713_(Blocks.f_152480_)) {
                    level.m_7731_(light.getKey(), Blocks.f_50016_.m_49966_(), 3);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Slam slam = SLAMS.get(entity.m_20148_());
        if (slam == null) {
            return;
        }
        if (!entity.m_6084_() || !entity.m_21023_(ModEffects.ASTRAL_SLAM.get())) {
            SLAMS.remove(entity.m_20148_());
            return;
        }
        entity.f_19789_ = 0.0F;
        if (!entity.m_20096_()) {
            slam.airborne = true;
            slam.peak = Math.max(slam.peak, entity.m_20186_());
            return;
        }
        if (slam.airborne) {
            SLAMS.remove(entity.m_20148_());
            entity.m_21195_(ModEffects.ASTRAL_SLAM.get());
            land(level, entity, slam);
        }
    }

    /** The impact: the cast damage plus AstralSlamSpell's per-block bonus for the drop, capped. */
    private static void land(ServerLevel level, LivingEntity caster, Slam slam) {
        double drop = Math.max(0.0, slam.peak - caster.m_20186_());
        float damage = Math.min(AstralSlamSpell.MAX_DAMAGE, slam.damage + AstralSlamSpell.DAMAGE_PER_BLOCK * (float) drop);
        double reach = slam.radius * slam.radius;
        for (LivingEntity foe : level.m_6443_(LivingEntity.class, caster.m_20191_().m_82400_(slam.radius),
                e -> AstrologyTargets.isFoe(caster, e) && e.m_20280_(caster) <= reach)) {
            foe.m_6469_(ModDamageTypes.stellarImpact(level, caster, caster), damage);
        }
        level.m_8767_(ParticleTypes.f_123812_, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                1, 0.0, 0.0, 0.0, 0.0);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().f_46443_) {
            return;
        }
        DamageSource source = event.getSource();
        // A slamming caster takes no fall damage.
        if (source.m_269533_(DamageTypeTags.f_268549_) && SLAMS.containsKey(victim.m_20148_())) {
            event.setCanceled(true);
            return;
        }
        Entity attacker = source.m_7639_();
        Entity hitter = attacker != null ? attacker : source.m_7640_();
        // A hit from another entity is spent against one stone of the victim's belt instead.
        if (hitter != null && hitter != victim && victim.m_21023_(ModEffects.ASTEROID_BELT.get())
                && AsteroidEntity.intercept(victim)) {
            event.setCanceled(true);
            return;
        }
        // Aldebaran's mark: the marked attacker deals more against the day's quarry.
        if (attacker instanceof LivingEntity marked) {
            MobEffectInstance mark = marked.m_21124_(ModEffects.ALDEBARAN_MARK.get());
            if (mark != null && AldebaranSpell.quarryOf(victim.m_9236_()).matches(victim)) {
                event.setAmount(event.getAmount() * AldebaranSpell.damageMultiplier(mark.m_19564_()));
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Static state, cleared so it doesn't carry into the next server started in this process.
        SLAMS.clear();
        LIGHTS.clear();
        TwinStarsSpell.clearPending();
    }
}
