package com.example.goetyastrology;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

/**
 * Punishment for performing the Beckoning too often.
 * <p>
 * Each caster's rites are counted while each follows the last within
 * {@link #WINDOW} ticks. Once the streak reaches {@link #WRATH_STREAK}, every
 * player near the altar who is neither in creative nor spectating is struck
 * {@link #BARRAGE} times, {@link #GAP} ticks apart.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class BeckoningWrath {
    /** Game ticks within which another rite continues the streak. */
    public static final int WINDOW = 6000;

    /** Streak at which the wrath falls. */
    public static final int WRATH_STREAK = 3;

    /** How many strikes each locked player takes. */
    private static final int BARRAGE = 6;
    /** Ticks between strikes. */
    private static final int GAP = 15;
    /** Damage of each strike. */
    private static final float DAMAGE = 16f;
    /** Radius around the altar in which players are locked on to. */
    private static final double LOCK_RANGE = 16d;

    private static final String WARNING_KEY = "info.goety_astrology.ritual.beckoning_wrath";

    /** Game time of each caster's last rite. */
    private static final Map<UUID, Long> LAST_RITE = new HashMap<>();
    /**
     * The rite count per caster, kept alongside LAST_RITE under the same UUID.
     */
    private static final Map<UUID, Integer> STREAK = new HashMap<>();
    /** Pending barrages; kept in memory only. */
    private static final List<Lock> LOCKS = new ArrayList<>();

    private BeckoningWrath() {
    }

    private static final class Lock {
        private final ServerLevel level;
        private final UUID target;
        private int left;
        private int delay;

        private Lock(ServerLevel level, UUID target) {
            this.level = level;
            this.target = target;
            this.left = BARRAGE;
            // The first strike waits a full gap after the warning.
            this.delay = GAP;
        }
    }

    /** Record one rite and return the caster's current streak. */
    public static int record(ServerLevel level, Player caster) {
        if (caster == null) {
            // Without a caster nothing is stored and the streak is always 1.
            return 1;
        }
        long now = level.m_46467_();
        Long last = LAST_RITE.get(caster.m_20148_());
        // Example: rites at ticks 0, 5000 and 10500 are gaps of 5000 and 5500, both within 6000,
        // so the streak reaches 3 and the wrath falls. A gap of 6001 resets it to 1, while a gap
        // of exactly 6000 continues it.
        int streak = last == null || now - last > WINDOW
                ? 1
                : STREAK.getOrDefault(caster.m_20148_(), 1) + 1;
        LAST_RITE.put(caster.m_20148_(), now);
        STREAK.put(caster.m_20148_(), streak);
        return streak;
    }

    /**
     * Locks a barrage on every player near the altar, sparing creative and
     * spectating players, and warns each of them.
     */
    public static void lockOn(ServerLevel level, BlockPos altar) {
        // The box reaches 16 blocks out on every axis. It is a cube, so its corners are farther
        // than 16 from the altar.
        AABB around = new AABB(altar).m_82400_(LOCK_RANGE);
        for (Player player : level.m_45976_(Player.class, around)) {
            if (player.m_7500_() || player.m_5833_()) {
                continue;
            }
            // A second wrath adds another Lock for the same player, so barrages overlap rather
            // than replace each other.
            LOCKS.add(new Lock(level, player.m_20148_()));
            player.m_5661_(Component.m_237115_(WARNING_KEY), false);
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Locks for every level share one list. Each lock is handled only in its own level's tick,
        // once per tick.
        if (event.side != LogicalSide.SERVER || event.phase != TickEvent.Phase.END
                || !(event.level instanceof ServerLevel level) || LOCKS.isEmpty()) {
            return;
        }
        Iterator<Lock> it = LOCKS.iterator();
        while (it.hasNext()) {
            Lock lock = it.next();
            if (lock.level != level) {
                continue;
            }
            Player target = level.m_46003_(lock.target);
            // A target who has died or is no longer in that level loses the lock for good. It does
            // not resume on return.
            if (target == null || !target.m_6084_()) {
                it.remove();
                continue;
            }
            // The first strike lands 15 ticks after the lock, then one every 15 ticks: six strikes
            // over 90 ticks.
            if (--lock.delay > 0) {
                continue;
            }
            strike(level, target);
            lock.delay = GAP;
            // After the sixth strike the lock is removed.
            if (--lock.left <= 0) {
                it.remove();
            }
        }
    }

    private static void strike(ServerLevel level, Player target) {
        LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
        if (bolt != null) {
            // Visual only; the damage is dealt directly below.
            bolt.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            bolt.m_20874_(true);
            level.m_7967_(bolt);
        }
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12089_,
                SoundSource.WEATHER, 4, 1.0f);

        DamageSource source = level.m_269111_().m_269548_();
        // Clear invulnerability frames so every strike of the barrage lands.
        target.f_19802_ = 0;
        // Six strikes of 16 make 96 damage before armour and resistances.
        target.m_6469_(source, DAMAGE);
        if (target instanceof ServerPlayer player) {
            // Flag the player as hurt so the hit is synced to the client.
            player.m_183634_();
        }
    }

    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // These are static, so they are cleared here to keep streaks and pending barrages out of
        // the next server started in the same process.
        LAST_RITE.clear();
        STREAK.clear();
        LOCKS.clear();
    }
}
