/*
 * Decorative block whose only state is a horizontal facing. It defaults to north, turns its front
 * back toward the placer on placement, and follows structure rotation and mirroring, so a statue
 * in a placed template keeps its orientation relative to the surrounding build.
 */
package com.example.goetyastrology;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * A decorative statue of the lunatic gargoyle. It only turns to face whoever places it.
 */
public class GargoyleStatueBlock extends Block {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public GargoyleStatueBlock(Properties properties) {
        super(properties);
        // The default state must set FACING because the property is declared in the state
        // definition; north stands whenever no placement context chooses a value.
        m_49959_(m_49966_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The front turns toward the placer.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Rotation turns the stored facing itself; for example, a clockwise quarter turn takes
        // NORTH to EAST.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is first converted into the rotation it implies for the current facing, then
        // applied through the state: a facing on the mirrored axis turns 180 degrees, and any
        // other facing stays.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
}
