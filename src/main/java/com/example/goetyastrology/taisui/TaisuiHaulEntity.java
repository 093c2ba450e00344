package com.example.goetyastrology.taisui;

import com.example.goetyastrology.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A short-lived, unsaved entity that plays the Taisui haul's sounds and particles. Every phase is a
 * pure function of the entity's tick age, so the client can render from the same clock.
 *
 * <h3>What plays</h3>
 * <ol>
 *   <li>The dagger rises out of the basin and stabs up at the plane <b>four</b> times, each strike
 *       opening the rift a little wider;</li>
 *   <li>the dagger is then driven up through the plane and held above it;</li>
 *   <li>the chains anchor and the flesh is hauled back down over the altar;</li>
 *   <li>then the haul bursts and the entity removes itself.</li>
 * </ol>
 */
public class TaisuiHaulEntity extends Entity {

    /** Ticks the whole haul takes — the entity removes itself once it is older than this. */
    public static final int DURATION = 268;

    /** The dagger's ascent before the first stab. */
    public static final int RISE_END = 24;
    /** Number of stabs before the dagger breaks through. */
    public static final int STABS = 4;
    /**
     * Together with STAB_HIT, the blade lands 6 ticks into each stab.
     */
    public static final int STAB_TICKS = 20;
    /** Where in a stab the blade lands, as a fraction of the stab. */
    private static final float STAB_HIT = 0.28f;
    public static final int STAB_END = RISE_END + STABS * STAB_TICKS; // 104
    /** The dagger driven up through the plane. */
    public static final int THROUGH_END = STAB_END + 28;
    /** The flesh held against the plane while the chains pay out. */
    public static final int ANCHOR_END = THROUGH_END + 48;
    /** The flesh hauled back down to the altar. */
    public static final int HAUL_END = ANCHOR_END + 66;

    // ---- Geometry. Heights below are offsets above the entity's origin. ----

    /** Height of the rift plane, where the mouth sits. */
    public static final double PLANE_Y = 4.2;
    public static final float RIFT_SPAN = 2.6f;           // the rift's width
    public static final double ANCHOR_Y = 1.05;           // where the anchor particles drift

    private static final double RISE_FROM = 1.3;          // where the dagger rises out of the basin
    private static final double REST_Y = 3.25;            // the dagger's height between stabs
    /**
     * Sits 0.12 above PLANE_Y, so each stab pokes just past the plane.
     */
    private static final double PEAK_Y = 4.32;
    private static final double ABOVE_Y = 5.75;           // held above the plane
    /**
     * The same height as RISE_FROM, so the dagger ends where it rose from.
     */
    private static final double HOME_Y = 1.3;             // where the haul ends over the basin

    public static final double HIDDEN_ABOVE = 4.48;

    /** The flesh rides this far above the blade. */
    public static final double LUMP_TRAIL = 0.85;

    public TaisuiHaulEntity(EntityType<? extends TaisuiHaulEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public static void open(ServerLevel level, BlockPos altar, ItemStack payload) {
        double x = altar.m_123341_() + 0.5;
        // Centre of the block above the altar. The same point is passed to
        // TaisuiDaggerEntity.open.
        double y = altar.m_123342_() + 1.0;         // on top of the altar
        double z = altar.m_123343_() + 0.5;
        TaisuiHaulEntity haul = new TaisuiHaulEntity(ModEntityTypes.TAISUI_HAUL.get(), level);
        haul.m_7678_(x, y, z, 0f, 0f);
        level.m_7967_(haul);
        TaisuiDaggerEntity.open(level, x, y, z, payload);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public boolean m_20068_() {
        return true;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients return here. The static curves below take only an age, so either side can
        // evaluate them.
        if (!(m_9236_() instanceof ServerLevel server)) return;
        int age = f_19797_;
        // DURATION is HAUL_END (246) plus the 22 ticks that shatter and throat take to close. Both
        // reach 0 on tick 268, which still runs; removal happens on tick 269.
        if (age > DURATION) { m_146870_(); return; }
        sound(server, age);
        particles(server, age);
    }

    // ---- Sound -------

    private void sound(ServerLevel server, int age) {
        // Each stab's strike.
        for (int stab = 0; stab < STABS; stab++) {
            if (age == hitTick(stab)) {
                play(server, SoundEvents.f_11983_, 0.9f + stab * 0.25f, 0.5f + stab * 0.13f);
                play(server, SoundEvents.f_144242_, 0.7f + stab * 0.2f, 1.5f - stab * 0.18f);
                // Strike ticks 30 to 90 share no tick with the other cues, so returning here only
                // skips the chain below.
                return;
            }
        }
        if (age == 1) {
            play(server, SoundEvents.f_11745_, 1.2f, 0.7f);
        } else if (age == STAB_END) {
            play(server, SoundEvents.f_11983_, 2.0f, 0.4f);
            play(server, SoundEvents.f_11860_, 1.0f, 1.2f);
        } else if (age == THROUGH_END) {
            play(server, SoundEvents.f_11668_, 1.2f, 0.5f);
        } else if (age == ANCHOR_END) {
            play(server, SoundEvents.f_11794_, 1.6f, 0.5f);
        } else if (age == HAUL_END) {
            play(server, SoundEvents.f_12389_, 1.6f, 0.6f);
            play(server, SoundEvents.f_11913_, 0.7f, 1.6f);
        } else if (age > STAB_END && age < HAUL_END && age % 4 == 0) {
            play(server, SoundEvents.f_11746_, 0.5f, 0.7f + f_19796_.m_188501_() * 0.3f);
        }
    }

    private void play(ServerLevel server, SoundEvent sound, float volume,
                      float pitch) {
        server.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.BLOCKS, volume, pitch);
    }

    // ---- Particles -------------

    private void particles(ServerLevel server, int age) {
        double rimY = m_20186_() + PLANE_Y;    // the rift mouth
        // throat is 0 until tick 90, so no glow or wisps show during the first three stabs.
        float ripen = throat(age);

        // Glow spread across the open mouth.
        if (ripen > 0.05f && age % 3 == 0) {
            // Fully open, the spread is 2.6 × 0.55 = 1.43 blocks.
            double spread = RIFT_SPAN * ripen * 0.55;
            server.m_8767_(age >= ANCHOR_END ? ParticleTypes.f_123789_ : ParticleTypes.f_123760_,
                    m_20185_(), rimY, m_20189_(), 4, spread, 0.12, spread, 0.06);
        }

        // Wisps circling the rim.
        if (ripen > 0.15f && age % 2 == 0) {
            swirl(server, age, rimY, ripen);
        }

        // Steady trickle at the anchor height until the haul ends.
        if (age < HAUL_END && age % 6 == 0) {
            server.m_8767_(ParticleTypes.f_123746_, m_20185_(), m_20186_() + ANCHOR_Y,
                    m_20189_(), 1, 0.08, 0.05, 0.08, 0.01);
        }

        // A burst at the mouth on each strike, growing with each stab.
        for (int stab = 0; stab < STABS; stab++) {
            if (age != hitTick(stab)) continue;
            server.m_8767_(ParticleTypes.f_123810_, m_20185_(), rimY, m_20189_(), 7 + stab * 5, 0.05, 0.02, 0.05,
                    0.26 + stab * 0.07);
            server.m_8767_(ParticleTypes.f_123747_, m_20185_(), rimY, m_20189_(), 1, 0, 0, 0, 0);
        }
        if (age == STAB_END) {
            server.m_8767_(ParticleTypes.f_123810_, m_20185_(), rimY, m_20189_(), 60, 0.1, 0.03, 0.1, 0.55);
            server.m_8767_(ParticleTypes.f_123747_, m_20185_(), rimY, m_20189_(), 1, 0, 0, 0, 0);
        }

        // The anchor lands.
        if (age == ANCHOR_END) {
            server.m_8767_(ParticleTypes.f_123747_, m_20185_(), rimY, m_20189_(), 1, 0, 0, 0, 0);
            server.m_8767_(ParticleTypes.f_123746_, m_20185_(), rimY, m_20189_(), 24, RIFT_SPAN * 0.4, 0.1,
                    RIFT_SPAN * 0.4, 0.1);
        }

        // Final burst where the flesh comes to rest.
        if (age == HAUL_END) {
            // HOME_Y + LUMP_TRAIL = 2.15, the height lumpHeight settles at once the haul ends.
            double residue = m_20186_() + HOME_Y + LUMP_TRAIL;
            server.m_8767_(ParticleTypes.f_123753_, m_20185_(), residue, m_20189_(), 90, 0.6, 0.4, 0.6, 0.25);
            server.m_8767_(ParticleTypes.f_123784_, m_20185_(), residue, m_20189_(), 60, 0.8, 0.5, 0.8, 0.05);
        }
    }

    /** Two wisps orbiting the rim, on a circle scaled by how far the rift is open. */
    private void swirl(ServerLevel server, int age, double rimY, float ripen) {
        // Fully open, the radius is 2.6 × 0.72 ≈ 1.87 blocks.
        double radius = RIFT_SPAN * 0.72 * ripen;
        for (int wisp = 0; wisp < 2; wisp++) {
            // At 0.09 rad per tick one orbit takes about 70 ticks. The π offset keeps the two
            // wisps on opposite sides.
            double turn = age * 0.09 + (wisp * Math.PI);
            double cos = Math.cos(turn);
            double sin = Math.sin(turn);
            // With a count of 0 the three offsets act as a direction scaled by the last argument.
            // (-sin, cos) is tangent to the circle, so each wisp drifts along the rim.
            server.m_8767_(ParticleTypes.f_123810_,
                    m_20185_() + cos * radius, rimY, m_20189_() + sin * radius,
                    0, -sin * 0.22, -0.02, cos * 0.22, 1.0);
        }
    }

    // ======================================================================================
    //  Timing — shared by client and server.
    // ======================================================================================

    /** Tick at which stab {@code stab} connects. */
    public static int hitTick(int stab) {
        // round(20 × 0.28) = round(5.6) = 6, so the strikes land on ticks 30, 50, 70 and 90. The
        // height curve peaks at 5.6 ticks, so each strike cue comes 0.4 tick after the blade's
        // peak.
        return RISE_END + stab * STAB_TICKS + Math.round(STAB_TICKS * STAB_HIT);
    }

    // ---- Dagger curve --------------------------------------------------------

    /**
     * The dagger's height above the entity origin: rises out of the basin, stabs four times, is
     * driven up through the plane, holds above it, then is hauled back down.
     */
    public static double daggerHeight(float age) {
        // Each phase starts at the height the one before it ends on (1.3, then 3.25, the stabs,
        // 3.25, 5.75, 1.3), so the curve never jumps between phases.
        if (age <= 0) return RISE_FROM;
        if (age < RISE_END) return Mth.m_14139_(easeOut(age / RISE_END), RISE_FROM, REST_Y);
        if (age < STAB_END) {
            // Position within the current stab, from 0 up to just under 1.
            float phase = ((age - RISE_END) % STAB_TICKS) / (float) STAB_TICKS;
            if (phase < STAB_HIT) {
                // An exponent below 1 makes the thrust fast at first and slow near the peak.
                return Mth.m_14139_((float) Math.pow(phase / STAB_HIT, 0.65), REST_Y, PEAK_Y);
            }
            return Mth.m_14139_(easeOut((phase - STAB_HIT) / (1f - STAB_HIT)), PEAK_Y, REST_Y);
        }
        if (age < THROUGH_END) {
            float t = (age - STAB_END) / (float) (THROUGH_END - STAB_END);
            // t² starts slow and speeds up, the reverse of easeOut.
            return Mth.m_14139_(t * t, REST_Y, ABOVE_Y);
        }
        if (age < ANCHOR_END) return ABOVE_Y;
        if (age < HAUL_END) {
            float t = (age - ANCHOR_END) / (float) (HAUL_END - ANCHOR_END);
            return Mth.m_14139_(easeOut(t), ABOVE_Y, HOME_Y);
        }
        return HOME_Y;
    }

    /** Where the flesh's centre rides — a fixed distance above the dagger. */
    public static double lumpHeight(float age) {
        return daggerHeight(age) + LUMP_TRAIL;
    }

    /** Whether the flesh is shown, from {@code ANCHOR_END} to {@code HAUL_END}. */
    public static boolean lumpAt(float age) {
        // Inclusive at both ends, which covers ticks 180 to 246.
        return age >= ANCHOR_END && age <= HAUL_END;
    }

    /**
     * How much chain is paid out: follows the dagger's climb until {@code THROUGH_END}, keeps paying
     * out at {@code PAYOUT_RATE} while anchored, then reels back to {@code 0} during the haul.
     */
    public static double chainFeed(float age) {
        // At THROUGH_END the dagger sits at ABOVE_Y, so climb equals atThrough (4.45) and the feed
        // stays continuous.
        double climb = daggerHeight(age) - RISE_FROM;
        if (age < THROUGH_END) return climb;           // riding up on the dagger's own travel
        double atThrough = ABOVE_Y - RISE_FROM;
        if (age < ANCHOR_END) return atThrough + (age - THROUGH_END) * PAYOUT_RATE;
        // 48 anchored ticks × 0.055 = 2.64, so the feed peaks at 4.45 + 2.64 = 7.09 before it
        // reels in.
        double peak = atThrough + (ANCHOR_END - THROUGH_END) * PAYOUT_RATE;
        if (age < HAUL_END) {
            float t = (age - ANCHOR_END) / (float) (HAUL_END - ANCHOR_END);
            return Mth.m_14139_(easeOut(t), peak, 0);  // reeled back in
        }
        return 0;
    }

    /** Chain paid out per tick while the flesh is anchored. */
    private static final double PAYOUT_RATE = 0.055;

    /** How far the rift is cracked open: widens with each stab, stays open, then closes after the haul. */
    public static float shatter(float age) {
        if (age < hitTick(0)) return 0;                 // shut until the first strike
        if (age >= HAUL_END) {
            float t = Mth.m_14036_((age - HAUL_END) / 22f, 0, 1);
            // Closes over 22 ticks, slowly at first (1 − t²). throat closes linearly over the same
            // span.
            return 1f - t * t;
        }
        if (age >= STAB_END) return 1f;                 // fully open for the rest of the haul
        float spread = 0;
        // A later hit overwrites an earlier one, so the last strike reached sets the width.
        for (int stab = 0; stab < STABS; stab++) {
            int hit = hitTick(stab);
            if (age >= hit) {
                float t = Mth.m_14036_((age - hit) / 5f, 0, 1); // each strike drives it a little wider
                float from = stab == 0 ? 0 : stabSpread(stab - 1);
                spread = Mth.m_14179_(easeOut(t), from, stabSpread(stab));
            }
        }
        return spread;
    }

    /**
     * Widths per stab are 0.24, 0.43, 0.62 and 0.81, and shatter snaps to 1 at STAB_END.
     */
    private static float stabSpread(int stab) {
        return 0.24f + stab * 0.19f;
    }

    /**
     * How far the mouth is open: opens from the last stab until {@code THROUGH_END}, stays open,
     * then closes after the haul.
     */
    public static float throat(float age) {
        // hitTick(3) = 90, so the mouth opens over the 42 ticks up to THROUGH_END (132).
        int breaks = hitTick(STABS - 1);
        if (age < breaks) return 0;
        if (age >= HAUL_END) {
            float t = Mth.m_14036_((age - HAUL_END) / 22f, 0, 1);
            return 1f - t;                   // seals as the haul ends
        }
        if (age >= THROUGH_END) return 1f;
        return easeOut((age - breaks) / (float) (THROUGH_END - breaks));
    }

    /** Ticks over which a strike's kick dies away. */
    private static final float PUNCH_DECAY = 7f;

    /** The kick on the strikes, the break-through and the anchoring. */
    public static float punch(float age) {
        // Taking the max rather than the sum keeps the kick within 0 to 1, even where two kicks
        // overlap.
        float best = 0;
        for (int stab = 0; stab < STABS; stab++) {
            best = Math.max(best, spike(age, hitTick(stab)));
        }
        best = Math.max(best, spike(age, STAB_END));
        best = Math.max(best, spike(age, THROUGH_END));
        best = Math.max(best, spike(age, ANCHOR_END));

        return best;
    }

    private static float spike(float age, int at) {
        if (age < at || age > at + PUNCH_DECAY) return 0;
        float t = (age - at) / PUNCH_DECAY;
        // The kick is 1 on the strike tick and falls to 0 seven ticks later; halfway through it is
        // (0.5)² = 0.25.
        return (1f - t) * (1f - t);
    }

    // ---- Chain tension -------------------------------------------------

    /**
     * Line tension — {@code 0} slack, {@code 1} taut. Builds while anchored, then eases off during
     * the haul.
     */
    public static float strain(float age) {
        if (age < THROUGH_END || age > HAUL_END) return 0;
        // Rises linearly from 0 at tick 132 to 1 at tick 180, then falls back to 0 at tick 246.
        if (age < ANCHOR_END) return (age - THROUGH_END) / (float) (ANCHOR_END - THROUGH_END); // weight arrives
        return 1f - (age - ANCHOR_END) / (float) (HAUL_END - ANCHOR_END);           // taut, then the load eases
    }

    /** Slow sway while slack, plus judder where the line is loaded. */
    public static float sway(float age, float phase) {
        float shake = strain(age);
        // Slack sway (amplitude 0.06) and judder (amplitude 0.08) cross-fade by strain, so a taut
        // line only judders.
        float slack = Mth.m_14031_(age * 0.07f + phase) * 0.06f * (1f - shake);
        float judder = Mth.m_14031_(age * 1.7f + phase * 3f) * 0.08f * shake;

        return slack + judder;
    }

    // ---- Easing -------------------------------------------------------------

    private static float easeOut(float t) {
        // Clamping pins out-of-range t to 0 or 1. For example, t = 0.5 gives 1 − 0.125 = 0.875.
        float clamped = Mth.m_14036_(t, 0, 1);
        float inverse = 1 - clamped;
        return 1f - inverse * inverse * inverse;
    }

    /**
     * Nothing is read or written here; every phase comes from the tick age alone.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {}

    @Override
    protected void m_7380_(CompoundTag tag) {}
}
