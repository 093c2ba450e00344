// Stand-in for Minecraft's Block (not the real game): a block type with its state definition, default state and overridable hooks.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();

    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.m_61101_(BlockState::new);
        synchronized (STATE_IDS) { STATE_IDS.addAll(f_49792_.m_61056_()); }
        this.defaultState = f_49792_.m_61090_();
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }

    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    /** Before a player breaks the block: the break effect (level event 2001) is recorded. */
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // The game also angers nearby piglins for guarded blocks and emits a block-destroy game
        // event; this stub only records the 2001 effect.
        level.m_5898_(player, 2001, pos, m_49956_(state));
    }

    public FluidState m_5888_(BlockState state) { return FluidState.EMPTY; }

    /** Forge: light given off by a state. */
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_60791_();
    }

    /** Forge: the stack pick-block gives. */
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        return new ItemStack(this);
    }

    @Override
    public Item m_5456_() { return Item.m_41439_(this); }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    /** Whether the block below offers a full top face. */
    public static boolean m_49936_(BlockGetter level, BlockPos pos) {
        return level.m_8055_(pos).m_60783_(level, pos, Direction.UP);
    }

    /** Whether a shape covers the whole of one face of the unit cube. */
    public static boolean m_49918_(VoxelShape shape, Direction face) {
        if (shape.m_83281_()) return false;
        // Only the bounding box is tested, so a shape with gaps counts as full; the game checks
        // that the face itself is covered.
        AABB b = shape.m_83215_();
        double e = 1.0E-7;
        boolean x = b.f_82288_ <= e && b.f_82291_ >= 1 - e, y = b.f_82289_ <= e && b.f_82292_ >= 1 - e, z = b.f_82290_ <= e && b.f_82293_ >= 1 - e;
        return switch (face) {
            case UP -> x && z && b.f_82292_ >= 1 - e;
            case DOWN -> x && z && b.f_82289_ <= e;
            case NORTH -> x && y && b.f_82290_ <= e;
            case SOUTH -> x && y && b.f_82293_ >= 1 - e;
            case WEST -> y && z && b.f_82288_ <= e;
            case EAST -> y && z && b.f_82291_ >= 1 - e;
        };
    }

    /** On the server, drops at pos what the block's loot table (<ns>:blocks/<id>) gives for the state. */
    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        ResourceLocation id = net.minecraft.core.Registry.of(Registries.BLOCK).m_7981_(state.m_60734_());
        if (level.f_46443_ || id == null) return;
        // The game also checks the doTileDrops rule, skips empty stacks and scatters items
        // randomly within the block; here every stack lands at the centre.
        for (ItemStack stack : LootTable.get(new ResourceLocation(id.m_135827_(), "blocks/" + id.getPath())).roll(level.f_46441_, state)) {
            ItemEntity item = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
            item.m_32010_(10);
            level.m_7967_(item);
        }
    }

    public static int m_49956_(BlockState state) {
        synchronized (STATE_IDS) { return STATE_IDS.indexOf(state); }
    }

    @Override
    public String toString() {
        Object key = net.minecraft.core.Registry.of(Registries.BLOCK).m_7981_(this);
        return "Block{" + (key != null ? key : getClass().getSimpleName()) + "}";
    }
}
