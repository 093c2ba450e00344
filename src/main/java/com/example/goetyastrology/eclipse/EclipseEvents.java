/*
 * Drives the Solar Eclipse from server events and applies its effects while one is active. Each
 * server level tick reads the level's EclipseData. While no eclipse runs, it may start one at
 * dawn. While one runs, it counts down, ends it and announces the end, or tries extra hostile and
 * servant spawns near players. Living ticks put out burning undead under the open sky. Natural
 * spawn checks are run as if under night darkness, and natural spawns may be swapped for wild
 * servants. Login and dimension changes send the current eclipse state to the player.
 */
package com.example.goetyastrology.eclipse;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModNetwork;
import com.example.goetyastrology.celestial.CelestialActivity;
import com.example.goetyastrology.celestial.WildServants;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Lifecycle and passive effects of the Solar Eclipse: rolling for it at dawn,
 * ending it, sparing undead from sunburn, pushing hostile spawns, and running
 * the natural spawn check under eclipse darkness.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class EclipseEvents {

    /** Zombie replacement chance handed to {@link WildServants#roll}. */
    private static final float ZOMBIE_REPLACE_CHANCE = 0.45f;
    /** Skeleton replacement chance handed to {@link WildServants#roll}. */
    private static final float SKELETON_REPLACE_CHANCE = 0.4f;

    /** Chance that each boost attempt spawns an eclipse servant rather than a plain monster. */
    private static final float BOOST_SERVANT_CHANCE = 0.55f;

    /** Extra hostile spawn attempts near players during an eclipse. */
    private static final int BOOST_INTERVAL = 100;
    /**
     * Per-player probability, checked once per boost interval, that a boost is tried at all.
     */
    private static final float BOOST_CHANCE = 0.6f;
    /**
     * Positions tried per player before giving up for that interval.
     */
    private static final int BOOST_ATTEMPTS = 8;
    /**
     * Spawn positions fall in a ring around the player between MIN_DISTANCE and MAX_DISTANCE
     * blocks.
     */
    private static final int MIN_DISTANCE = 24;
    private static final int MAX_DISTANCE = 44;
    /** Stop pushing when a player already has this many hostiles nearby. */
    private static final int NEARBY_CAP = 16;
    /**
     * Amount by which the player's bounding box is grown when counting nearby Monster entities
     * against NEARBY_CAP.
     */
    private static final double CAP_RADIUS = 48.0;

    /** Remaining fire ticks at or above which a burn is taken to be fresh sunburn. */
    private static final int SUNBURN_FIRE_TICKS = 150;

    /**
     * Holds only static event handlers and is never instantiated.
     */
    private EclipseEvents() {
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Handles only the server side, once per tick at the end phase.
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END) return;
        // Levels for which Eclipse.supports is false keep no eclipse state and get no effects.
        if (!(event.level instanceof ServerLevel level) || !Eclipse.supports(level)) return;

        EclipseData data = EclipseData.get(level);
        // Because of short-circuiting, rollNatural only runs at dawn while the constellation is
        // awake, and the begin message is sent only if Eclipse.start also returns true.
        if (!data.isActive()) {
            // Only rolls at dawn while the constellation is awake.
            if (CelestialActivity.isAwake(level) && Eclipse.isDawn(level)
                    && Eclipse.rollNatural(level) && Eclipse.start(level)) {
                announce(level, "info.goety_astrology.eclipse.begin");
            }
            // No countdown or spawn boost happens on an inactive tick, including the tick on which
            // an eclipse just started.
            return;
        }

        // countDown decrements first, so with 3 ticks left the third active tick returns true and
        // ends the eclipse there.
        if (data.countDown()) {
            Eclipse.stop(level);
            announce(level, "info.goety_astrology.eclipse.end");
            // The ending tick does not also run the spawn boost.
            return;
        }

        boostSpawns(level);
    }

    /** Undead under the open sky during an eclipse are put out instead of burning in daylight. */
    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        // Cheap checks come first: client-side entities and burns below SUNBURN_FIRE_TICKS are
        // skipped before the mob type and sky are looked at.
        if (living.m_9236_().f_46443_ || living.m_20094_() < SUNBURN_FIRE_TICKS) return;
        if (living.m_6336_() != MobType.f_21641_) return;

        Level level = living.m_9236_();
        if (!level.m_46461_() || !Eclipse.isActive(level)) return;

        BlockPos pos = living.m_20183_();
        // A burn is kept when the mob has no open sky above it or when standingInFire finds a real
        // fire source, so the flames cleared below are only those taken to be from sunlight.
        if (!level.m_45527_(pos) || standingInFire(level, living, pos)) return;

        living.m_20095_();
    }

    /**
     * Reports lava contact, or fire-tagged blocks or the checked block at the mob's position, or
     * the checked block directly below it.
     */
    private static boolean standingInFire(Level level, LivingEntity living, BlockPos pos) {
        return living.m_20077_()
                || level.m_8055_(pos).m_204336_(BlockTags.f_13076_)
                || level.m_8055_(pos).m_60713_(Blocks.f_49991_)
                || level.m_8055_(pos.m_7495_()).m_60713_(Blocks.f_50450_);
    }

    /** Every BOOST_INTERVAL ticks, tries extra hostile spawns around players. */
    private static void boostSpawns(ServerLevel level) {
        // Runs only on ticks whose game time is a multiple of BOOST_INTERVAL, such as 200 or 300.
        if (level.m_46467_() % BOOST_INTERVAL != 0) return;
        if (!spawningAllowed(level)) return;

        for (ServerPlayer player : level.m_6907_()) {
            // Spectators are skipped, and a random float above BOOST_CHANCE skips the player, so
            // each player gets a boost about 60% of the time.
            if (player.m_5833_() || level.f_46441_.m_188501_() > BOOST_CHANCE) continue;

            int nearby = level.m_45976_(Monster.class,
                    player.m_20191_().m_82400_(CAP_RADIUS)).size();
            // Once 16 or more Monster entities are in the grown box, no more are added for that
            // player.
            if (nearby >= NEARBY_CAP) continue;

            // At most one mob is added per player per interval, because spawnNear returns after
            // its first success.
            spawnNear(level, player);
        }
    }

    private static boolean spawningAllowed(ServerLevel level) {
        // Boost spawning is off on Peaceful difficulty or when the checked game rule is false.
        return level.m_46791_() != Difficulty.PEACEFUL
                && level.m_46469_().m_46207_(GameRules.f_46134_);
    }

    private static void spawnNear(ServerLevel level, ServerPlayer player) {
        RandomSource random = level.f_46441_;
        for (int attempt = 0; attempt < BOOST_ATTEMPTS; attempt++) {
            // Angle and distance are random; with a distance draw of 0.5 the point is 24 + 0.5 *
            // 20 = 34 blocks from the player.
            double angle = random.m_188500_() * Math.PI * 2.0D;
            double distance = MIN_DISTANCE + random.m_188500_() * (MAX_DISTANCE - MIN_DISTANCE);
            int x = Mth.m_14107_(player.m_20185_() + Math.cos(angle) * distance);
            int z = Mth.m_14107_(player.m_20189_() + Math.sin(angle) * distance);

            // The first check uses the player's own height at the chosen column, before the
            // surface height is known.
            if (!level.m_46805_(new BlockPos(x, player.m_146904_(), z))) continue;

            // The spawn point is the top of the column by the motion-blocking-without-leaves
            // heightmap, and it must have open sky above it.
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, 0, z));
            if (!level.m_45527_(surface)) continue;

            EntityType<? extends Owned> servantType = rollServant(level);
            // A servant from rollServant takes priority; otherwise a biome monster is drawn, and a
            // biome with no monster entries makes the attempt fail.
            EntityType<?> monster = servantType != null ? servantType : pickMonster(level, surface);
            if (monster == null) continue;
            if (!SpawnPlacements.m_217074_(monster, level, MobSpawnType.EVENT, surface, random)) continue;
            // The type's placement rules and a collision-free box at the centre of the column must
            // both pass, or the next attempt is tried.
            if (!level.m_45772_(monster.m_20585_(x + 0.5D, surface.m_123342_(), z + 0.5D))) continue;

            // A plain monster may still be swapped for a wild servant.
            if (servantType == null) {
                // Only a biome monster may be re-rolled into a wild servant; a servant from
                // rollServant keeps its type.
                servantType = WildServants.roll(level, monster, ZOMBIE_REPLACE_CHANCE, SKELETON_REPLACE_CHANCE);
            }
            Entity entity = (servantType != null ? servantType : monster).m_20615_(level);
            if (entity instanceof Mob mob) {
                // The mob is centred in the block column and faces a random yaw.
                mob.m_7678_(x + 0.5D, surface.m_123342_(), z + 0.5D, random.m_188501_() * 360.0F, 0.0F);
                if (mob instanceof Owned owned) {
                    // Owned mobs are marked wild before finalizeSpawn and before they enter the
                    // level.
                    WildServants.markWild(owned);
                }
                mob.m_6518_(level, level.m_6436_(surface),
                        MobSpawnType.EVENT, null, null);
                level.m_7967_(mob);
                return;
            }
            if (entity != null) {
                // An entity that is not a Mob is discarded and the loop goes on to the next
                // attempt.
                entity.m_146870_();
            }
        }
    }

    @Nullable
    private static EntityType<?> pickMonster(ServerLevel level, BlockPos pos) {
        // Takes a weighted random entry from the biome's MONSTER spawn list at the surface
        // position; an empty list yields null.
        MobSpawnSettings.SpawnerData data =
                level.m_204166_(pos).m_203334_().m_47518_()
                        .m_151798_(MobCategory.MONSTER)
                        .m_216829_(level.f_46441_)
                        .orElse(null);
        return data == null ? null : data.f_48404_;
    }

    @Nullable
    private static EntityType<? extends Owned> rollServant(ServerLevel level) {
        // 55% of calls pick a servant, split evenly between the two servant types by a random
        // boolean.
        if (level.f_46441_.m_188501_() >= BOOST_SERVANT_CHANCE) return null;
        return level.f_46441_.m_188499_() ? ModEntityTypes.MOON_BOMBER.get()
                : ModEntityTypes.CELESTIAL_CONFUSER.get();
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        // Login and dimension change both resend the state, so the client learns whether its
        // current level has an eclipse.
        ModNetwork.sendEclipseState(player, Eclipse.isActive(level));
    }

    @SubscribeEvent
    public static void onChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        ModNetwork.sendEclipseState(player, Eclipse.isActive(level));
    }

    /**
     * During an eclipse, natural spawns are checked as if the sky were darkened
     * to night: the level's sky darkening is raised for the duration of the
     * spawn-rule and obstruction checks, and their answer decides the spawn.
     */
    @SubscribeEvent
    public static void onPositionCheck(MobSpawnEvent.PositionCheck event) {
        if (event.getSpawnType() != MobSpawnType.NATURAL) return;
        // Spawns that another handler has already allowed or denied are left alone.
        if (event.getResult() != Event.Result.DEFAULT) return;

        ServerLevelAccessor accessor = event.getLevel();
        ServerLevel level = accessor.m_6018_();
        if (!Eclipse.isActive(level)) return;

        Mob mob = event.getEntity();
        int realSkyDarken = level.f_46425_;
        // Sky darkening is raised to at least 11 and never lowered, so a level already darker
        // keeps its own value.
        level.f_46425_ = Math.max(realSkyDarken, 11);
        boolean ok;
        try {
            ok = mob.m_5545_(accessor, MobSpawnType.NATURAL)
                    && mob.m_6914_(accessor);
        } finally {
            // Restoring in finally keeps the level's real darkening even if a spawn check throws.
            level.f_46425_ = realSkyDarken;
        }
        // An explicit result replaces the default check, so the darkened answer alone decides the
        // spawn.
        event.setResult(ok ? Event.Result.ALLOW : Event.Result.DENY);
    }

    @SubscribeEvent
    public static void onFinalizeSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // Cancelled spawns are ignored so that no replacement is made for a mob that will not
        // appear.
        if (event.getSpawnType() != MobSpawnType.NATURAL || event.isSpawnCancelled()) return;

        ServerLevel level = event.getLevel().m_6018_();
        if (!Eclipse.isActive(level)) return;

        // The same replacement chances as boost spawns are used, keyed on the spawning entity's
        // type.
        EntityType<? extends Owned> replacement = WildServants.roll(level, event.getEntity().m_6095_(),
                ZOMBIE_REPLACE_CHANCE, SKELETON_REPLACE_CHANCE);
        if (replacement != null) {
            WildServants.replace(event, level, replacement);
        }
    }

    private static void announce(ServerLevel level, String key) {
        for (ServerPlayer player : level.m_6907_()) {
            // Sends the translated message to the action bar of every player in the level.
            player.m_5661_(Component.m_237115_(key), true);
            // A null player argument makes the sound play for all players nearby, at each
            // recipient's position, volume 0.6 and pitch 1.4.
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_,
                    SoundSource.AMBIENT, 0.6f, 1.4f);
        }
    }
}
