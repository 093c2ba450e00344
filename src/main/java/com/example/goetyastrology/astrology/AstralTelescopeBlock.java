/*
 * Defines the astral telescope plinth: a block that faces one horizontal direction, has a
 * ten-pixel-tall footprint, and owns an AstralTelescopeBlockEntity that keeps the user claim and
 * the observation log. On the server, sneak-using it prints the log. A plain use claims the
 * telescope, puts a HeldTelescopeItem from forPlinth into an empty hand and starts using it. A
 * later use by the same holder puts it back through HeldTelescopeItem.putBack. A server-only
 * ticker runs the entity's serverTick, which drops the claim once the holder is gone or no longer
 * holds the item. The client never changes state here and only returns SUCCESS.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModBlockEntities;
import com.example.goetyastrology.ModBlocks;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The astral telescope. See {@link AstralTelescopeBlockEntity} for what the
 * observation actually does.
 */
public class AstralTelescopeBlock extends BaseEntityBlock {

    /**
     * The only state property; it is registered in m_7926_ and defaults to NORTH in the
     * constructor.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** A plinth ten pixels tall. */
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 10, 16);

    public AstralTelescopeBlock(Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext context) {
        // Sets FACING to the opposite of the placement context's horizontal direction.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is applied as the rotation it maps the current facing to, so both transforms
        // only ever change FACING.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same box serves every facing, because it covers the full 16 by 16 footprint and only
        // the height is cut.
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AstralTelescopeBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A null ticker means no ticking on the client, so claim checks and lapses happen only on
        // the server.
        if (level.f_46443_) {
            return null;
        }
        // Only the claim needs watching.
        return m_152132_(type, ModBlockEntities.ASTRAL_TELESCOPE.get(),
                (lvl, pos, blockState, telescope) -> telescope.serverTick(lvl, pos));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Sneaking always takes this branch, so it never claims or returns the telescope. Only the
        // server sends the log.
        if (player.m_36341_()) {
            if (!level.f_46443_ && level.m_7702_(pos) instanceof AstralTelescopeBlockEntity telescope) {
                telescope.report(player);
            }
            return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
        }

        // Without the expected block entity the use falls through to other handlers.
        if (!(level.m_7702_(pos) instanceof AstralTelescopeBlockEntity telescope)) {
            return InteractionResult.PASS;
        }
        if (level.f_46443_) {
            // The server decides; the client only acknowledges.
            return InteractionResult.SUCCESS;
        }

        // For the current holder, a use within GRACE_TICKS (6) of claimedAt does nothing. For
        // example, with a claim at tick 100, a use at tick 103 is ignored and a use at tick 106
        // puts the telescope back.
        if (telescope.isUsedBy(player)) {
            // A use right after the claim does not put the telescope back.
            if (telescope.pastGrace()) {
                HeldTelescopeItem.putBack(level, player, pos);
            }
            return InteractionResult.CONSUME;
        }
        // Someone else holds the claim, so this player only gets a status message.
        if (telescope.isInUse()) {
            player.m_5661_(Component.m_237115_(
                    "info.goety_astrology.telescope.in_use").m_130940_(ChatFormatting.GRAY), true);
            return InteractionResult.CONSUME;
        }

        // Both hands full means no claim is made at all.
        InteractionHand free = freeHand(player);
        if (free == null) {
            player.m_5661_(Component.m_237115_(
                    "info.goety_astrology.telescope.no_hand").m_130940_(ChatFormatting.GRAY), true);
            return InteractionResult.CONSUME;
        }

        // This cannot be refused here, since isInUse was false. It stamps claimedAt, which the
        // grace check at 208 measures from.
        telescope.claim(player);
        player.m_21008_(free, HeldTelescopeItem.forPlinth(pos));
        // Start using the telescope straight away.
        player.m_6672_(free);
        // With a null player the sound reaches every nearby player, including the user.
        level.m_5594_(null, pos, SoundEvents.f_144231_, SoundSource.BLOCKS, 1.0F, 1.0F);
        return InteractionResult.CONSUME;
    }

    /** The empty hand to put the telescope in, or null if both are full. */
    private static @Nullable InteractionHand freeHand(Player player) {
        // The main hand is preferred; the off hand is used only when the main hand is occupied.
        if (player.m_21205_().m_41619_()) {
            return InteractionHand.MAIN_HAND;
        }
        if (player.m_21206_().m_41619_()) {
            return InteractionHand.OFF_HAND;
        }
        return null;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // Pick-block gives the plinth item, whatever the block's state.
        return new ItemStack(ModBlocks.ASTRAL_TELESCOPE.get());
    }
}
