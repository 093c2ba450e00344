package com.example.goetyastrology;

import com.Polarice3.Goety.api.ritual.IRitualType;
import com.Polarice3.Goety.api.ritual.RitualType;
import com.Polarice3.Goety.common.blocks.CandelabraBlock;
import com.Polarice3.Goety.common.blocks.ThroneBlock;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import com.Polarice3.Goety.common.ritual.RitualChecker;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * The beckoning ritual type.
 * <p>
 * It needs open sky, an altar above {@link #MIN_ALTITUDE}, the requirements of
 * both the sky and the geoturgy rituals, and near the altar a throne, four
 * apparition doors, four gold candelabra and four cursed bars. When it ends,
 * lightning falls on a ring around the altar, the ground trembles, and a
 * caster who repeats it too often brings down {@link BeckoningWrath}.
 */
public class BeckoningRitualType implements IRitualType {
    /** Search radius around the altar. */
    private static final int RANGE = 8;
    /** The altar has to stand above this height. */
    private static final int MIN_ALTITUDE = 128;

    /**
     * One throne, and four each of doors, candelabra and bars, all within RANGE of the altar.
     */
    private static final int THRONES = 1;
    private static final int DOORS = 4;
    private static final int CANDELABRA = 4;
    private static final int BARS = 4;

    /** Lightning bolts called down when the ritual ends. */
    private static final int BOLTS = 44;

    /** The bolts land on a ring between these distances from the altar. */
    private static final double INNER_RING = 4d;
    /**
     * Bolts fall between 4 and 18 blocks out, so the altar itself and its immediate edge are
     * spared.
     */
    private static final double OUTER_RING = 18d;
    /** No bolt lands within this distance of a player. */
    private static final double PLAYER_CLEARANCE = 5d;
    /**
     * Each bolt tries up to 8 spots. If every spot is within 5 blocks of a player the bolt is
     * skipped, so fewer than 44 may fall.
     */
    private static final int CLEAR_TRIES = 8;

    /** The tremor sent around the altar when the ritual ends. */
    private static final int TREMOR_TICKS = 40;
    private static final float TREMOR_POWER = 1f;
    private static final double TREMOR_RANGE = 48d;

    public String getName() {
        return "beckoning";
    }

    public ItemStack getJeiIcon() {
        return new ItemStack(com.Polarice3.Goety.common.blocks.ModBlocks.ROYAL_THRONE.get());
    }

    @Override
    public boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level) {
        if (!OpenSky.above(level, pos)) {
            fail(player, "info.goety_astrology.ritual.sky");
            return false;
        }
        // This is <=, so an altar at exactly 128 fails. It has to stand at 129 or higher.
        if (pos.m_123342_() <= MIN_ALTITUDE) {
            fail(player, "info.goety_astrology.ritual.altitude");
            return false;
        }
        // These two ritual types send their own messages, so nothing is sent here.
        if (!RitualType.SKY.getRequirement(tileEntity, player, pos, level)
                || !RitualType.GEOTURGY.getRequirement(tileEntity, player, pos, level)) {
            return false;
        }

        // One finder is reused for all four counts below.
        RitualChecker finder = new RitualChecker(level, pos, s -> true, RANGE, 0);
        if (!finder.hasBlocks(s -> s.m_60734_() instanceof ThroneBlock, THRONES)) {
            fail(player, "info.goety_astrology.ritual.throne");
            return false;
        }
        if (!finder.hasBlocks(s -> s.m_60713_(door()), DOORS)) {
            fail(player, "info.goety_astrology.ritual.apparition_doors");
            return false;
        }
        // Only lower halves are counted. Counting both halves would let two candelabra pass for
        // four.
        if (!finder.hasBlocks(BeckoningRitualType::isCandelabraFoot, CANDELABRA)) {
            fail(player, "info.goety_astrology.ritual.candelabra");
            return false;
        }
        if (!finder.hasBlocks(s -> s.m_60713_(bars()), BARS)) {
            fail(player, "info.goety_astrology.ritual.cursed_bars");
            return false;
        }
        return true;
    }

    public void onFinishRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player, ItemStack stack) {
        if (!(level instanceof ServerLevel server)) {
            return;
        }

        // Recorded before the bolts, so the streak includes this rite. A null player always gets 1
        // and never reaches the wrath.
        int streak = BeckoningWrath.record(server, player);

        RandomSource random = server.f_46441_;
        Vec3 centre = Vec3.m_82512_(pos);

        for (int i = 0; i < BOLTS; i++) {
            BlockPos at = strikePos(server, random, pos);
            if (at == null) {
                continue;
            }
            LightningBolt bolt = EntityType.f_20465_.m_20615_(server);
            if (bolt != null) {
                bolt.m_20219_(Vec3.m_82539_(at));
                if (player instanceof ServerPlayer caster) {
                    bolt.m_20879_(caster);
                }
                server.m_7967_(bolt);
            }
        }

        server.m_5594_(null, pos, SoundEvents.f_12090_, SoundSource.WEATHER, 6, 0.6f);
        server.m_5594_(null, pos, SoundEvents.f_12563_, SoundSource.HOSTILE, 3, 0.7f);

        ModNetwork.sendTremor(server, centre, TREMOR_RANGE, TREMOR_TICKS, TREMOR_POWER);

        // Repeated rites in quick succession call down the wrath on those nearby.
        if (streak >= BeckoningWrath.WRATH_STREAK) {
            BeckoningWrath.lockOn(server, pos);
        }
    }

    /**
     * A ground position somewhere on the ring, clear of players.
     * Gives up after a few tries and returns null.
     */
    @Nullable
    private static BlockPos strikePos(ServerLevel level, RandomSource random, BlockPos pos) {
        for (int attempt = 0; attempt < CLEAR_TRIES; attempt++) {
            double angle = random.m_188500_() * Math.PI * 2d;
            // The distance is uniform over 4 to 18. For example, a random value of 0.5 gives 4 +
            // 0.5 × 14 = 11 blocks.
            double distance = INNER_RING + random.m_188500_() * (OUTER_RING - INNER_RING);
            // Offsets are rounded to whole blocks, so a bolt can land up to about 0.7 block
            // outside the ring.
            BlockPos column = pos.m_7918_((int) Math.round(Math.cos(angle) * distance),
                    0,
                    (int) Math.round(Math.sin(angle) * distance));
            // The altar's height is ignored. The bolt lands on top of the column at ground level.
            BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, column);
            if (level.m_45924_(ground.m_123341_(), ground.m_123342_(), ground.m_123343_(), PLAYER_CLEARANCE, false) == null) {
                return ground;
            }
        }
        return null;
    }

    /**
     * The lower half of a gold candelabra, so each two-block candelabra
     * is counted once.
     */
    private static boolean isCandelabraFoot(BlockState state) {
        return state.m_60713_(candelabra()) && state.m_61138_(CandelabraBlock.HALF)
                && state.m_61143_(CandelabraBlock.HALF) == DoubleBlockHalf.LOWER;
    }

    private static Block door() {
        return com.Polarice3.Goety.common.blocks.ModBlocks.APPARITION_DOOR.get();
    }

    private static Block candelabra() {
        return com.Polarice3.Goety.common.blocks.ModBlocks.GOLD_CANDELABRA.get();
    }

    private static Block bars() {
        return com.Polarice3.Goety.common.blocks.ModBlocks.CURSED_BARS_BLOCK.get();
    }

    private static void fail(Player player, String key) {
        if (player != null) {
            player.m_5661_(Component.m_237115_(key), true);
        }
    }
}
