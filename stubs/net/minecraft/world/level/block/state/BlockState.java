// Stand-in for Minecraft's BlockState (not the real game): one property combination of a block; behaviour delegates to the block.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    public Block m_60734_() { return f_61112_; }

    public boolean m_60713_(Block block) { return f_61112_ == block; }

    public boolean m_60795_() { return f_61112_.properties().isAir; }

    public boolean m_204336_(TagKey<Block> tag) { return Registry.of(Registries.BLOCK).isInTag(tag, f_61112_); }

    /** Replaceable by any placement (air, fluids, replaceable plants). */
    public boolean m_247087_() { return f_61112_.properties().replaceable; }

    public boolean m_155947_() { return f_61112_ instanceof EntityBlock; }

    public FluidState m_60819_() { return f_61112_.m_5888_(this); }

    public BlockState m_60717_(Rotation rotation) { return f_61112_.m_6843_(this, rotation); }

    public RenderShape m_60799_() { return f_61112_.m_7514_(this); }

    public boolean m_60629_(BlockPlaceContext context) { return f_61112_.m_6864_(this, context); }

    public boolean m_60710_(LevelReader level, BlockPos pos) { return f_61112_.m_7898_(this, level, pos); }

    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) { return f_61112_.m_5940_(this, level, pos, CollisionContext.empty()); }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return f_61112_.m_5939_(this, level, pos, CollisionContext.empty()); }

    /** Sturdy when the collision shape spans the whole face. */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Sturdiness here is tested on the collision shape. The game tests the block's support
        // shape, which falls back to the collision shape by default, but some blocks override it
        // with their own. Those blocks can answer differently in this stub.
        return Block.m_49918_(m_60812_(level, pos), face);
    }

    public boolean m_280555_() { return f_61112_.properties().hasCollision && !m_60795_(); }

    public BlockState m_60728_(Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        return f_61112_.m_7417_(this, direction, neighbor, level, pos, neighborPos);
    }

    public int m_60791_() { return f_61112_.properties().lightEmission.applyAsInt(this); }
}
