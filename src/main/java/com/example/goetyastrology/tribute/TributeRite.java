/*
 * Defines the rites an altar can ask for. Each rite pairs a mark test (null for PLAIN), a pool of
 * offering suppliers and reward suppliers, and items and effects are fetched from their suppliers
 * only when used. The altar entity calls detect to pick a rite from the blocks and eclipse state
 * around it. It then calls rollOfferings with a seed to choose the day's items, key for the chat
 * heading and rewards on payout.
 */
package com.example.goetyastrology.tribute;

import com.example.goetyastrology.FocusLensBlockEntity;
import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.eclipse.Eclipse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.BiPredicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The rites an altar can ask for, each with its pool of possible offerings
 * and its rewards. The rite is chosen by what marks the altar's
 * surroundings; PLAIN when nothing does.
 */
public enum TributeRite {
    /** The unmarked altar. */
    PLAIN(null,
            List.of(() -> Items.f_42583_, () -> Items.f_42500_,
                    () -> Items.f_42403_, () -> Items.f_42591_, () -> Items.f_151052_),
            List.of(TributeRite.reward(() -> MobEffects.f_19605_, 600, 0),
                    TributeRite.reward(() -> MobEffects.f_19598_, 1200, 0))),
    /** Marked by a focus lens holding a concentrated lunatigem nearby. */
    LUNACY(TributeRite.lens(ModItems.CONCENTRATED_LUNATIGEM::get),
            List.of(ModItems.LUNACY::get, ModItems.MOONFLOWER_NECTAR_BOTTLE::get,
                    () -> Items.f_42714_, ModBlocks.MOONFLOWER_ITEM::get,
                    () -> Items.f_151056_),
            List.of(TributeRite.reward(() -> MobEffects.f_19611_, 6000, 0),
                    TributeRite.reward(() -> MobEffects.f_19600_, 2400, 1),
                    TributeRite.reward(ModEffects.LUNAR_GRACE::get, 1200, 0))),
    /** Marked by an active eclipse. */
    ECLIPSE((level, altar) -> Eclipse.isActive(level),
            List.of(() -> Items.f_42206_, () -> Items.f_42593_,
                    () -> Items.f_42525_, ModItems.CONCENTRATED_LUNATIGEM::get,
                    () -> Items.f_42542_),
            List.of(TributeRite.reward(() -> MobEffects.f_19607_, 6000, 0),
                    TributeRite.reward(() -> MobEffects.f_19606_, 2400, 1),
                    TributeRite.reward(() -> MobEffects.f_19617_, 2400, 2))),
    /** Marked by at least two star crystal crops nearby. */
    STARFIELD(TributeRite.blocks(ModBlocks.STAR_CRYSTAL_CROP, 2),
            List.of(ModItems.STAR_CRYSTAL::get, ModItems.CELESTIAL_ECTOPLASM::get,
                    ModItems.STARBOUND_INGOT::get, ModItems.FALLING_STAR_SHARD::get,
                    () -> Items.f_220224_),
            List.of(TributeRite.reward(ModEffects.STARBOUND_MIGHT::get, 3600, 0),
                    TributeRite.reward(() -> MobEffects.f_19605_, 1200, 1),
                    TributeRite.reward(() -> MobEffects.f_19596_, 3600, 1)));

    /** Radius of the rite-mark scan around an altar. */
    public static final int DETECT_RANGE = 8;
    /** Offerings a rite demands per roll. */
    public static final int OFFERING_COUNT = 3;

    /** Null means unmarked — the plain altar. */
    private final BiPredicate<Level, BlockPos> mark;
    /**
     * Suppliers are resolved only when rollOfferings picks them, not when the enum is built.
     */
    private final List<Supplier<Item>> pool;
    /**
     * Each get() builds a fresh effect instance, so a player never shares one object with another.
     */
    private final List<Supplier<MobEffectInstance>> rewards;

    TributeRite(BiPredicate<Level, BlockPos> mark,
                List<Supplier<Item>> pool, List<Supplier<MobEffectInstance>> rewards) {
        this.mark = mark;
        this.pool = pool;
        this.rewards = rewards;
    }

    public List<Supplier<Item>> pool() {
        return this.pool;
    }

    public List<Supplier<MobEffectInstance>> rewards() {
        return this.rewards;
    }

    /** Translation key of the rite's name. */
    public String key() {
        // STARFIELD gives "info.goety_astrology.tribute.rite.starfield"; Locale.ROOT keeps the
        // lowercasing the same under any default locale.
        return "info.goety_astrology.tribute.rite." + this.name().toLowerCase(Locale.ROOT);
    }

    /** The rite the block neighbourhood conjures, PLAIN if none marks it. */
    public static TributeRite detect(Level level, BlockPos altar) {
        // PLAIN is the fallback and is never tested, since its mark is null.
        TributeRite found = PLAIN;
        // Values are scanned in declaration order and later matches overwrite earlier ones. So a
        // lens plus an eclipse yields ECLIPSE, and an eclipse plus two crops yields STARFIELD.
        for (TributeRite rite : values()) {
            if (rite.mark != null && rite.mark.test(level, altar)) found = rite;
        }
        return found;
    }

    private static BiPredicate<Level, BlockPos> blocks(Supplier<? extends Block> block, int need) {
        return (level, altar) -> {
            Block target = block.get();
            int count = 0;
            for (BlockPos cursor : TributeRite.around(altar)) {
                // count rises only on matching blocks because && short-circuits. With need 2, the
                // scan returns true at the second crop without visiting the rest of the cube.
                if (level.m_8055_(cursor).m_60713_(target) && ++count >= need) return true;
            }
            return false;
        };
    }

    private static BiPredicate<Level, BlockPos> lens(Supplier<Item> item) {
        return (level, altar) -> {
            for (BlockPos cursor : TributeRite.around(altar)) {
                // Only focus lens blocks have their block entity read. The instanceof pattern also
                // rejects a missing entity.
                if (!level.m_8055_(cursor).m_60713_(ModBlocks.FOCUS_LENS.get())) continue;
                BlockEntity be = level.m_7702_(cursor);
                if (be instanceof FocusLensBlockEntity lens
                        && lens.getLens().m_150930_(item.get())) return true;
            }
            return false;
        };
    }

    private static Iterable<BlockPos> around(BlockPos altar) {
        // Both the crop and lens scans use this cube, reaching DETECT_RANGE blocks from the altar
        // along each axis.
        return BlockPos.m_121940_(altar.m_7918_(-DETECT_RANGE, -DETECT_RANGE, -DETECT_RANGE),
                altar.m_7918_(DETECT_RANGE, DETECT_RANGE, DETECT_RANGE));
    }

    /** Roll up to OFFERING_COUNT distinct items from the pool,
     *  deterministic per seed. */
    public List<Item> rollOfferings(long seed) {
        // The pool is copied because List.of lists cannot be modified, and removing picks from the
        // shared pool would shrink it for every altar.
        List<Supplier<Item>> bag = new ArrayList<>(this.pool);
        Random rng = new Random(seed);
        List<Item> picks = new ArrayList<>();
        // A five-item pool yields three distinct items, a two-item pool yields two, and an empty
        // pool yields an empty list. The same seed always gives the same picks, so an altar's ask
        // stays stable across reloads within a day.
        while (picks.size() < OFFERING_COUNT && !bag.isEmpty()) {
            // Removing the chosen supplier is what prevents the same item being asked twice.
            picks.add(bag.remove(rng.nextInt(bag.size())).get());
        }
        return picks;
    }

    private static Supplier<MobEffectInstance> reward(Supplier<MobEffect> effect, int duration, int amplifier) {
        // Durations are in ticks, so 600 is 30 seconds at 20 ticks per second, and amplifier 1 is
        // level II. The flags make the effect non-ambient, with particles and icon shown.
        return () -> new MobEffectInstance(effect.get(), duration, amplifier, false, true, true);
    }
}
