package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.common.enchantments.ModEnchantments;
import com.Polarice3.Goety.common.magic.SpellStat;
import com.Polarice3.Goety.init.ModSounds;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModMobType;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;

/**
 * Aldebaran's mark of quarry. Casting gives the caster the Aldebaran mark
 * effect, its amplifier raised by potency and its length by duration. Each
 * world day names one kind of foe as the quarry; {@link #damageMultiplier}
 * gives the damage factor for a mark of a given amplifier.
 *
 * <p>Quarries run in blocks: each block is a seeded shuffle of all kinds, so
 * every kind comes up once per block, and a block never opens on the kind the
 * previous block closed on.</p>
 */
public class AldebaranSpell extends AstrologySpell {

    /** Base damage bonus of the mark; each amplifier level adds {@link #BONUS_PER_POTENCY}. */
    public static final float BASE_BONUS = 0.10f;
    public static final float BONUS_PER_POTENCY = 0.05f;

    /** The kinds of foe the mark can single out. */
    public enum Quarry {
        /**
         * The shuffle works on the order of these constants. Adding, removing or reordering one
         * changes the quarry of every past and future day.
         */
        ILLAGER("illager"),
        UNDEAD("undead"),
        ARTHROPOD("arthropod"),
        WATER("water"),
        STAR_SERVANT("star_servant"),
        OTHER("other");

        private final String id;

        Quarry(String id) {
            this.id = id;
        }

        /** Whether the entity's mob type belongs to this quarry. */
        public boolean matches(LivingEntity entity) {
            // Each entity matches exactly one quarry only while OTHER excludes every kind listed
            // above it.
            MobType kind = entity.m_6336_();
            return switch (this) {
                case ILLAGER -> kind == MobType.f_21643_;
                case UNDEAD -> kind == MobType.f_21641_;
                case ARTHROPOD -> kind == MobType.f_21642_;
                case WATER -> kind == MobType.f_21644_;
                case STAR_SERVANT -> kind == ModMobType.STAR_SERVANT;
                // Every kind not listed above falls here.
                case OTHER -> kind != MobType.f_21643_
                        && kind != MobType.f_21641_
                        && kind != MobType.f_21642_
                        && kind != MobType.f_21644_
                        && kind != ModMobType.STAR_SERVANT;
            };
        }

        public Component displayName() {
            return Component.m_237115_("quarry.goety_astrology." + id);
        }
    }

    /** Ticks in one world day. */
    private static final long DAY_LENGTH = 24000L;

    /** Mark duration before the duration enchantment. */
    private static final int BASE_DURATION = 2400;
    /** Extra mark duration per level of the duration enchantment. */
    private static final int DURATION_PER_LEVEL = 600;

    /** Cap on the mark's amplifier. */
    private static final int MAX_AMPLIFIER = 120;

    public int defaultSoulCost() {
        return 26;
    }

    public int defaultCastDuration() {
        return 30;
    }

    public int defaultSpellCooldown() {
        return 300;
    }

    @Override
    public List<Enchantment> acceptedEnchantments() {
        return List.of(ModEnchantments.DURATION.get(), ModEnchantments.POTENCY.get());
    }

    @Override
    public void SpellResult(ServerLevel serverLevel, LivingEntity entity, ItemStack staff, SpellStat spellStat) {
        // Potency is the spell stat plus the caster's astrology potency cut to an int. The
        // amplifier is then capped at 120, so the strongest mark gives 1 + 0.10 + 0.05 × 120 =
        // 7.10.
        int potency = spellStat.getPotency() + (int) AstrologyStats.potency(entity);
        int amplifier = Math.min(MAX_AMPLIFIER, potency);
        // The length is 2400 ticks plus 600 per duration level, so level 2 gives 3600 ticks.
        entity.m_7292_(new MobEffectInstance(ModEffects.ALDEBARAN_MARK.get(),
                BASE_DURATION + spellStat.getDuration() * DURATION_PER_LEVEL, amplifier, false, true));
        if (entity instanceof Player player) {
            // The quarry named here is the day's quarry when cast. It can change during the mark
            // if a world day ends first.
            player.m_5661_(Component.m_237110_("info.goety_astrology.aldebaran_mark.chosen",
                    quarryOf(serverLevel).displayName()), true);
        }
        serverLevel.m_8767_(ParticleTypes.f_123784_,
                entity.m_20185_(), entity.m_20186_() + 1.4, entity.m_20189_(),
                30, 0.6, 0.6, 0.6, 0.01);
        playSound(serverLevel, entity, ModSounds.CAST_SPELL.get());
    }

    @Override
    @Nullable
    protected CelestialBody requiredSighting() {
        // Casting requires Aldebaran in sight.
        return CelestialBody.ALDEBARAN;
    }

    /** The damage factor for a mark with the given amplifier. */
    public static float damageMultiplier(int amplifier) {
        // Amplifier 0 gives 1.10 and amplifier 4 gives 1.30.
        return 1.0f + BASE_BONUS + BONUS_PER_POTENCY * amplifier;
    }

    // ---- the day's quarry ----

    /** Seed salt for the quarry shuffle. */
    private static final long SALT = 24994799341L;

    /** The quarry for the level's current day. */
    public static Quarry quarryOf(Level level) {
        int n = Quarry.values().length;
        long day = dayOf(level);
        // Floor division keeps negative days in order. With six kinds, day 13 is block 2, position
        // 1, and day -1 is block -1, position 5.
        long block = Math.floorDiv(day, (long) n);
        int pos = (int) Math.floorMod(day, (long) n);
        return ordered(block)[pos];
    }

    /** The world's day number, read from the overworld's clock when a server is available. */
    private static long dayOf(Level level) {
        MinecraftServer server = level.m_7654_();
        Level clock = server != null ? server.m_129783_() : level;
        // 24000 ticks make a day, so a clock at 50000 reads day 2.
        return Math.floorDiv(clock.m_46468_(), DAY_LENGTH);
    }

    /**
     * A Fisher–Yates shuffle of the quarries, seeded by the block number.
     */
    private static Quarry[] shuffled(long block) {
        // values() gives a new array on every call. Shuffling it in place never disturbs the enum
        // or another call.
        Quarry[] values = Quarry.values();
        // The seed depends only on the block number, so the same block always gives the same order
        // on every call and every side.
        RandomSource random = RandomSource.m_216335_(block * -7046029254386353131L + SALT);
        for (int i = values.length - 1; i > 0; i--) {
            // j is drawn from 0 to i inclusive, which makes every order equally likely.
            int j = random.m_188503_(i + 1);
            Quarry swap = values[i];
            values[i] = values[j];
            values[j] = swap;
        }
        return values;
    }

    /**
     * The block's order: the shuffle, with its seam broken. If this block
     * would open on the kind the previous block closed on, the first two
     * entries swap, so no kind runs two days in a row across blocks.
     */
    private static Quarry[] ordered(long block) {
        Quarry[] values = shuffled(block);
        // The previous block's raw shuffle stands in for its final order. The seam swap only
        // touches the first two places, so the last entry is the same either way. Needs at least
        // two kinds.
        if (values[0] == shuffled(block - 1L)[values.length - 1]) {
            Quarry opening = values[0];
            // In a permutation the second entry always differs from the first, so the swap always
            // breaks the repeat.
            values[0] = values[1];
            values[1] = opening;
        }
        return values;
    }
}
