/*
 * Routes a right-click on the altar to the TributeAltarBlockEntity at that position, and gives
 * each placed altar its own block entity. The server-side ticker and the offer both run only on
 * the server. The client only reports success, and the block entity decides what happens to the
 * held item.
 */
package com.example.goetyastrology.tribute;

import com.example.goetyastrology.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * The Tribute Altar: right-clicking it hands the held item to its {@link TributeAltarBlockEntity},
 * which keeps the day's ask on the server.
 */
public class TributeAltarBlock extends BaseEntityBlock {

    public TributeAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed altar gets a fresh block entity, so every altar keeps its own ask.
        return new TributeAltarBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The ask is rolled and kept on the server only.
        return level.f_46443_ ? null
                : m_152132_(type, ModBlockEntities.TRIBUTE_ALTAR.get(), TributeAltarBlockEntity::serverTick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client reports success at once so the hand swings. The offer itself is left to the
        // server's pass.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // If the position holds no altar block entity, PASS lets the click fall through to other
        // handling instead of consuming it.
        return level.m_7702_(pos) instanceof TributeAltarBlockEntity altar ? altar.offer(player, hand) : InteractionResult.PASS;
    }
}
