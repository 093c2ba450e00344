package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModBlockEntities;
import com.example.goetyastrology.OpenSky;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A telescope on a plinth. Two things live here: the USER claim, naming the one
 * player currently using it, and the OBSERVED SET, the log of every distinct
 * body this telescope has been used to watch, by anyone.
 */
public class AstralTelescopeBlockEntity extends BlockEntity {

    private static final String LOG_KEY = "Observed";
    private static final String USER_KEY = "User";

    /** How often, in ticks, the claim is checked. */
    private static final int CHECK_INTERVAL = 10;

    /** How far the holder may stray before the claim lapses. */
    private static final double CLAIM_REACH = 6.0D;

    /** Ticks after a claim during which using the telescope again does not put it back. */
    private static final int GRACE_TICKS = 6;

    /**
     * How long the same body must be held in the cross-hairs before it counts
     * as viewed; a glance drifting past reports nothing.
     */
    private static final int SETTLE_FOR_RECORD = 40;
    /** Longest gap between checks that still counts as the same look. */
    private static final int FORGET_AFTER = 15;

    /** Ids of the bodies observed here, in discovery order. */
    private final Set<String> observed = new LinkedHashSet<>();

    /** Null means untaken. */
    private @Nullable UUID user;
    /**
     * World time of the claim, or 0 when there is no level yet. Used only for the grace period.
     */
    private long claimedAt;
    private int checkTicks;

    /**
     * The stare fields below are never saved or synced, so a reload starts a fresh look.
     */
    private @Nullable String staredBody;
    private long stareSince;
    private long lastCheck;
    private boolean told;

    public AstralTelescopeBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ASTRAL_TELESCOPE.get(), pos, state);
    }

    // ------------------------------------------------------------------
    // The claim
    // ------------------------------------------------------------------

    public boolean isInUse() {
        return this.user != null;
    }

    public @Nullable UUID user() {
        return this.user;
    }

    public boolean isUsedBy(Player player) {
        return this.user != null && this.user.equals(player.m_20148_());
    }

    /**
     * Whether enough time has passed since the claim for a further use to
     * count as putting the telescope back.
     */
    public boolean pastGrace() {
        // With no level, grace counts as over. Claimed at 1000: a use at 1005 is still within
        // grace, one at 1006 is not.
        return this.f_58857_ == null || this.f_58857_.m_46467_() - this.claimedAt >= AstralTelescopeBlockEntity.GRACE_TICKS;
    }

    /** Claims the telescope for a player. Refuses — returning false — if someone else holds it. */
    public boolean claim(Player player) {
        // Claiming again as the same user changes nothing. claimedAt is not reset, so the grace
        // period is not extended.
        if (this.user != null && !this.user.equals(player.m_20148_())) {
            return false;
        }

        if (this.user == null) {
            this.user = player.m_20148_();
            this.claimedAt = this.f_58857_ != null ? this.f_58857_.m_46467_() : 0L;
            this.checkTicks = 0;
            this.sync();
        }
        return true;
    }

    public void release(Player player) {
        if (this.isUsedBy(player)) {
            this.clearUser();
        }
    }

    public void serverTick(Level level, BlockPos pos) {
        if (this.user == null) {
            return;
        }
        // The holder is checked once every 10 ticks. The counter restarts at 0 on each claim and
        // release.
        if (++this.checkTicks < AstralTelescopeBlockEntity.CHECK_INTERVAL) {
            return;
        }
        this.checkTicks = 0;

        Player holder = level.m_46003_(this.user);
        // This compares squared distance against 6 × 6 = 36, so no square root is needed. The
        // claim also lapses once the holder no longer carries the telescope for this position.
        boolean heldHere = holder != null
                && holder.m_6084_()
                && holder.m_20238_(Vec3.m_82512_(pos)) <= AstralTelescopeBlockEntity.CLAIM_REACH * AstralTelescopeBlockEntity.CLAIM_REACH
                && HeldTelescopeItem.heldFor(holder, pos);

        if (!heldHere) {
            this.clearUser();
        }
    }

    private void clearUser() {
        this.user = null;
        this.checkTicks = 0;
        this.sync();
    }

    private void sync() {
        this.m_6596_();
        if (this.f_58857_ != null) {
            // 2: send the change to clients
            this.f_58857_.m_7260_(this.m_58899_(), this.m_58900_(), this.m_58900_(), 2);
        }
    }

    // ------------------------------------------------------------------
    // The log
    // ------------------------------------------------------------------

    /** The distinct bodies this telescope has been used to observe, in discovery order. */
    public List<CelestialBody> observed() {
        List<CelestialBody> result = new ArrayList<>();
        // Ids with no matching body are left out of the result but stay in the set, so they are
        // still saved.
        for (String id : this.observed) {
            CelestialBody body = CelestialBody.byId(id);
            if (body != null) {
                result.add(body);
            }
        }
        return result;
    }

    public void observe(ServerLevel level, Player player) {
        // Only a clear sky with nothing overhead can be observed.
        if (!StarChart.skyIsClear(level) || !OpenSky.above(level, this.m_58899_())) {
            return;
        }

        Vec3 look = player.m_20252_(1.0F);
        CelestialBody body = StarChart.aimedAt(level, look, true, 0.0F);

        // Looking at empty sky drops the current stare, so coming back to a body starts the
        // settling time over.
        if (body == null) {
            this.lensDown();
            return;
        }
        if (!this.settled(body, level.m_46467_())) {
            return;
        }

        // Both records run on every settled call, before the told check, so the log is kept up to
        // date even when no message is sent.
        boolean firstForPlayer = AstrologySightings.record(player, body);
        boolean firstHere = this.observed.add(body.id());

        // The block is marked changed only when the log actually grew.
        if (firstHere) {
            this.m_6596_();
        }
        // A stare produces one notice. told is cleared only when a new look starts or the lens
        // goes down.
        if (this.told) {
            return;
        }
        this.told = true;

        if (firstForPlayer) {
            // First sighting for this player: report the running count.
            player.m_5661_(Component.m_237110_(
                    "info.goety_astrology.telescope.observed",
                    Component.m_237115_(body.nameKey()).m_130940_(ChatFormatting.AQUA),
                    AstrologySightings.all(player).size(),
                    CelestialBody.values().length), false);
            level.m_5594_(null, this.m_58899_(), SoundEvents.f_144243_, player.m_5720_(), 0.8F, 1.7F);
        } else {
            player.m_5661_(Component.m_237110_(
                    "info.goety_astrology.telescope.again",
                    Component.m_237115_(body.nameKey()).m_130940_(ChatFormatting.AQUA)), false);
        }

        player.m_5661_(Component.m_237115_(body.loreKey()).m_130940_(ChatFormatting.DARK_AQUA), true);
    }

    /** Returns whether the body has been held long enough to count as viewed. */
    private boolean settled(CelestialBody body, long now) {
        String id = body.id();
        // A gap of more than 15 ticks since the last check counts as a new look. The first call
        // after loading always sees a large gap, because lastCheck starts at 0.
        boolean interrupted = now - this.lastCheck > FORGET_AFTER;
        this.lastCheck = now;
        if (interrupted || !id.equals(this.staredBody)) {
            this.staredBody = id;
            this.stareSince = now;
            this.told = false;
            return false;
        }
        // If a stare starts at 100 and checks keep coming within 15 ticks of each other, the body
        // counts as viewed from tick 140.
        return now - this.stareSince >= SETTLE_FOR_RECORD;
    }

    /**
     * Forgets the body being stared at, so the next one viewed starts over and
     * gets its own notice.
     */
    public void lensDown() {
        this.staredBody = null;
        this.told = false;
    }

    /** Sends the log to the player. */
    public void report(Player player) {
        List<CelestialBody> log = this.observed();
        player.m_213846_(Component.m_237110_(
                "info.goety_astrology.telescope.log", log.size(), CelestialBody.values().length)
                .m_130940_(ChatFormatting.GOLD));
        for (CelestialBody body : log) {
            player.m_213846_(Component.m_237113_("  - ").m_130940_(ChatFormatting.DARK_GRAY)
                    .m_7220_(Component.m_237115_(body.nameKey()).m_130940_(ChatFormatting.AQUA)));
        }
    }

    /**
     * Returns how many bodies were newly added, which is 0 when the log is already full. The block
     * is marked changed either way.
     */
    public int fillLog() {
        int added = 0;
        for (CelestialBody body : CelestialBody.values()) {
            if (this.observed.add(body.id())) {
                added++;
            }
        }
        this.m_6596_();
        return added;
    }

    public void clearLog() {
        this.observed.clear();
        this.m_6596_();
    }

    // ------------------------------------------------------------------
    // NBT
    // ------------------------------------------------------------------

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Cleared first, so loaded entries replace the current log rather than merging into it.
        this.observed.clear();
        // Entries stored with any other type are not read.
        ListTag list = tag.m_128437_(LOG_KEY, Tag.TAG_STRING);
        for (int i = 0; i < list.size(); i++) {
            this.observed.add(list.m_128778_(i));
        }
        // Only the update tag carries the user; saves leave it out, so a
        // reload starts unclaimed.
        this.user = tag.m_128403_(USER_KEY) ? tag.m_128342_(USER_KEY) : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ListTag list = new ListTag();
        for (String id : this.observed) {
            list.add(StringTag.m_129297_(id));
        }
        tag.m_128365_(LOG_KEY, list);
    }

    // ------------------------------------------------------------------
    // Networking
    // ------------------------------------------------------------------

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the saved data plus the user. This is the only place the user is
        // written.
        CompoundTag tag = new CompoundTag();
        this.m_183515_(tag);
        if (this.user != null) {
            tag.m_128362_(USER_KEY, this.user);
        }
        return tag;
    }

    @Override
    public @Nullable Packet<ClientGamePacketListener> m_58483_() {
        // The packet is built from the update tag, so clients receive both the log and the claim.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
