/*
 * Links player casts that land within a shared tick window. Each cast stores the caster's UUID and
 * game time in a static map, and expired entries are pruned. The online players left in the map
 * decide the outcome. A single live entry leaves the caster waiting, two players trade positions
 * (possibly across dimensions), and three or more are each moved to a random standing spot in
 * their own dimension. The map is emptied once a link fires, so all the casts involved are used up
 * together.
 */
package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * TWIN STARS — players casting within the same window are linked.
 *
 * <p>A lone caster waits for a partner. Two casters swap places; with more
 * than two, every one of them is scattered to a random standing spot.
 */
public class TwinStarsSpell extends AstrologySpell {
    /** How long a cast waits for a partner, in ticks. */
    private static final int WINDOW_TICKS = 60;
    /** Scatter distance tried first: ±600. */
    private static final int SCATTER_RANGE = 600;
    /** …or a small neighbourhood for the last attempts. */
    private static final int NEAR_SCATTER_RANGE = 48;
    /**
     * The first four fifths of these attempts (16 of 20, by integer division) use the wide range
     * and the last 4 use the near range, as chosen in findScatterSpot.
     */
    private static final int SCATTER_ATTEMPTS = 20;

    /** Latest unanswered cast per caster: UUID → the tick it was fired. */
    private static final Map<UUID, Long> PENDING = new HashMap<>();

    public int defaultSoulCost() {
        return 25;
    }

    public int defaultCastDuration() {
        return 20;
    }

    public int defaultSpellCooldown() {
        return 400;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of();
    }

    @Override
    public void SpellResult(ServerLevel level, LivingEntity caster, ItemStack staff, SpellStat stats) {
        // Partners are found through the server's player list, so only players can be linked; any
        // other caster gets nothing, not even the cast sound.
        if (!(caster instanceof ServerPlayer player)) {
            return;
        }

        long now = level.m_46467_();
        // Recording before resolving puts the caster in the returned list (a fresh entry has age
        // 0), so a size below 2 means no other cast is pending. A repeat cast by the same player
        // only refreshes its tick.
        PENDING.put(player.m_20148_(), now);
        List<ServerPlayer> live = resolvePending(level, now);

        if (live.size() < 2) {
            player.m_5661_(Component.m_237115_(
                    "info.goety_astrology.twin_stars.waiting"), true);
            playSound(level, caster, ModSounds.CAST_SPELL.get());
            return;
        }

        // Cleared before any teleport, which also drops entries for players who went offline;
        // without it the same casts could trigger again on the next cast within the window.
        PENDING.clear();
        // Exactly two players trade places; three or more are not paired but scattered one by one.
        if (live.size() == 2) {
            swap(live.get(0), live.get(1));
        } else {
            for (ServerPlayer each : live) {
                scatter(each);
            }
        }
    }

    /** Pending players still online, with expired casts pruned first. */
    private static List<ServerPlayer> resolvePending(ServerLevel level, long now) {
        List<ServerPlayer> live = new ArrayList<>();
        PENDING.entrySet().removeIf(e -> {
            // A cast older than 60 ticks is dropped, as is one stamped later than now; for
            // example, a cast at tick 1000 still counts at 1060 but not at 1061.
            long age = now - e.getValue();
            return age < 0 || age > WINDOW_TICKS;
        });
        for (UUID id : PENDING.keySet()) {
            // The lookup spans the whole server, so a partner may be in another dimension; offline
            // players stay in the map but are left out of the list.
            ServerPlayer p = level.m_7654_().m_6846_().m_11259_(id);
            if (p != null) {
                live.add(p);
            }
        }
        return live;
    }

    /** Forgets every waiting cast. */
    public static void clearPending() {
        PENDING.clear();
    }

    private static void swap(ServerPlayer a, ServerPlayer b) {
        // Both positions and levels are read before either teleport; moving a first would
        // otherwise send b to a's new spot.
        Vec3 posA = a.m_20182_();
        Vec3 posB = b.m_20182_();
        ServerLevel levelA = a.m_284548_();
        ServerLevel levelB = b.m_284548_();

        announce(a, posA);
        announce(b, posB);

        a.m_8999_(levelB, posB.f_82479_, posB.f_82480_, posB.f_82481_, a.m_146908_(), a.m_146909_());
        b.m_8999_(levelA, posA.f_82479_, posA.f_82480_, posA.f_82481_, b.m_146908_(), b.m_146909_());
    }

    private static void scatter(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        announce(player, player.m_20182_());
        BlockPos dest = findScatterSpot(level, player.m_20183_());
        // The 0.5 offsets centre the player on the block; on fallback this is the block they
        // already stood in.
        player.m_8999_(level, dest.m_123341_() + 0.5D, dest.m_123342_(), dest.m_123343_() + 0.5D,
                player.m_146908_(), player.m_146909_());
        // Position is read again here, so the second announcement marks the arrival point.
        announce(player, player.m_20182_());
    }

    /**
     * A standing spot in the same dimension — preferring ±600, settling for
     * ±48, only in loaded positions. Falls back to the origin if no spot is
     * found.
     */
    private static BlockPos findScatterSpot(ServerLevel level, BlockPos origin) {
        for (int attempt = 0; attempt < SCATTER_ATTEMPTS; attempt++) {
            // Attempts 0 to 15 use the wide range and 16 to 19 the near range; each offset is
            // drawn per axis around origin.
            int range = attempt < SCATTER_ATTEMPTS * 4 / 5 ? SCATTER_RANGE : NEAR_SCATTER_RANGE;
            int x = origin.m_123341_() + level.f_46441_.m_216339_(-range, range + 1);
            int z = origin.m_123343_() + level.f_46441_.m_216339_(-range, range + 1);
            // Only positions in loaded chunks are tried; an unloaded pick still uses up an
            // attempt.
            if (level.m_46805_(new BlockPos(x, origin.m_123342_(), z))) {
                BlockPos spot = standingSpot(level, x, z);
                if (spot != null) {
                    return spot;
                }
            }
        }
        return origin;
    }

    /** The topmost footing in a column: solid below, clear feet and head. */
    private static BlockPos standingSpot(ServerLevel level, int x, int z) {
        int top;
        // In a dimension with a ceiling the search starts just under the roof instead of at the
        // heightmap top.
        if (level.m_6042_().f_63856_()) {
            top = level.m_141937_() + level.m_6042_().f_63865_() - 2;
        } else {
            top = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z) + 1;
        }
        // Capped so the head check at y + 1 stays below the build limit.
        top = Math.min(top, level.m_151558_() - 2);

        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // The scan stops above minimum height plus one, so the floor check at y - 1 never leaves
        // the world.
        for (int y = top; y > level.m_141937_() + 1; y--) {
            at.m_122178_(x, y - 1, z);
            if (level.m_8055_(at).m_60783_(level, at, Direction.UP)) {
                at.m_122178_(x, y, z);
                // Feet must be air with no fluid; the head block is only checked for air.
                boolean bodyClear = level.m_8055_(at).m_60795_()
                        && level.m_6425_(at).m_76178_();
                at.m_122178_(x, y + 1, z);
                if (bodyClear && level.m_8055_(at).m_60795_()) {
                    return new BlockPos(x, y, z);
                }
            }
        }
        return null;
    }

    private static void announce(ServerPlayer player, Vec3 pos) {
        Level level = player.m_9236_();
        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123760_,
                    pos.f_82479_, pos.f_82480_ + 1.0D, pos.f_82481_, 40, 0.5D, 1.0D, 0.5D, 0.2D);
        }
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, SoundEvents.f_11852_,
                SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
