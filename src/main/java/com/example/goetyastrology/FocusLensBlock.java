/*
 * A two-block-tall workstation whose lower half holds the FocusLensBlockEntity and the server
 * ticker, while the upper half only mirrors its state. Placing the lower half then sets the upper
 * half above it. Neighbour updates turn either half into air once its partner is gone, and the
 * survival check ties the upper half to the lower. Clicks on the upper half are forwarded to the
 * lower half. There, sneaking with an empty hand pops the lens out, a lens item is embedded, or an
 * item that has a result for the current lens starts a conversion. LENS is written to both halves
 * so both glow, and collision shapes for each facing are computed once by rotating the
 * north-facing boxes.
 */
package com.example.goetyastrology;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * The Focus Lens Workstation — a two-block-tall pedestal that faces the player
 * who placed it. The bottom block is the working one (a
 * {@link FocusLensBlockEntity}); the top half has no block entity.
 */
public class FocusLensBlock extends BaseEntityBlock {

    /** Which lens is embedded. */
    public enum Lens implements StringRepresentable {
        NONE("none"), GEM("gem"), GLASS("glass");

        private final String name;

        Lens(String name) {
            this.name = name;
        }

        /**
         * Returns the lowercase name, which is the value stored for LENS in block states.
         */
        public String m_7912_() {
            return this.name;
        }
    }

    /**
     * The block state's LENS value follows the lens stack held by the block entity; m_6227_
     * changes both together.
     */
    public static final EnumProperty<Lens> LENS = EnumProperty.m_61587_("lens", Lens.class);
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

    /** Height of the riser's top face within the lower block (7 pixels). */
    public static final double PEDESTAL_TOP = 7.0 / 16.0;

    // ----- SHAPES (defined facing north, rotated for the other facings) ------

    private static final VoxelShape LOWER_NORTH = Shapes.m_83124_(
            m_49796_(0, 0, 0, 16, 5, 16),         //base slab
            m_49796_(3, 4, 3, 13, 7, 13),         //riser
            m_49796_(0.5, 3, 6, 3.5, 16, 10),
            m_49796_(1, 13, 7, 3, 16, 16),
            m_49796_(4.4, 12.9, 9.6, 10.6, 15.5, 13.8),
            m_49796_(4.5, 11, 10, 5.5, 16, 16));

    private static final VoxelShape UPPER_NORTH = Shapes.m_83124_(
            m_49796_(1, 0, 7, 3, 6.5, 16),
            m_49796_(3, 2.4, 11.9, 6, 7.7, 16),
            m_49796_(4.4, 0, 10, 11.6, 2.9, 16),
            m_49796_(4.5, 0, 10, 5.5, 14, 16),
            m_49796_(4.4, 9.5, 14, 11.6, 13, 16));

    /**
     * Filled once in the static block, for the four horizontal directions only.
     */
    private static final Map<Direction, VoxelShape> LOWER_SHAPES = new EnumMap<>(Direction.class);
    private static final Map<Direction, VoxelShape> UPPER_SHAPES = new EnumMap<>(Direction.class);

    static {
        fillRotations(LOWER_SHAPES, LOWER_NORTH);
        fillRotations(UPPER_SHAPES, UPPER_NORTH);
    }

    private static void fillRotations(Map<Direction, VoxelShape> into, VoxelShape north) {
        // Each rotated entry is built from the north shape by 1, 2 or 3 quarter turns, so a
        // rounding step is never applied on top of an already rotated map entry.
        into.put(Direction.NORTH, north);
        into.put(Direction.EAST, rotateY(north, 1));
        into.put(Direction.SOUTH, rotateY(north, 2));
        into.put(Direction.WEST, rotateY(north, 3));
    }

    /** Rotate a shape in 90-degree steps about Y (north to east to south ...). */
    private static VoxelShape rotateY(VoxelShape shape, int times) {
        VoxelShape result = shape;
        for (int i = 0; i < times; i++) {
            List<VoxelShape> boxes = new ArrayList<>();
            // Each box maps (x, z) to (1 - z, x): a box over x 0..0.25 and z 0.5..1 becomes x
            // 0..0.5 and z 0..0.25, which is one quarter turn.
            result.m_83286_((x1, y1, z1, x2, y2, z2) ->
                    boxes.add(Shapes.m_83048_(1 - z2, y1, x1, 1 - z1, y2, x2)));
            // The rotated boxes are unioned one by one, starting from the empty shape.
            VoxelShape rotated = Shapes.m_83040_();
            for (VoxelShape b : boxes) {
                rotated = Shapes.m_83110_(rotated, b);
            }
            result = rotated;
        }
        return result;
    }

    public FocusLensBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state is the lower half, facing north, with no lens.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(LENS, Lens.NONE)
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LENS, FACING, HALF);
    }

    // ----- TWO-BLOCK PLACEMENT ------------------------------------------------

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        // Placement is allowed only below the m_151558_ limit minus one, and only where the state
        // above passes m_60629_ for this context, so the upper half has room. Otherwise the method
        // returns null, which cancels placement.
        if (pos.m_123342_() < context.m_43725_().m_151558_() - 1
                && context.m_43725_().m_8055_(pos.m_7494_()).m_60629_(context)) {
            return this.m_49966_()
                    .m_61124_(FACING, context.m_8125_().m_122424_())
                    .m_61124_(LENS, Lens.NONE)
                    .m_61124_(HALF, DoubleBlockHalf.LOWER);
        }
        return null;
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The upper half is the placed state with only HALF switched, so it inherits FACING and
        // LENS.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The upper half survives only directly on top of this block's lower half; the lower half
        // needs the m_49936_ test on the block below.
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            BlockState below = level.m_8055_(pos.m_7495_());
            return below.m_60713_(this) && below.m_61143_(HALF) == DoubleBlockHalf.LOWER;
        }
        return Block.m_49936_(level, pos.m_7495_());
    }

    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        // This fires when the update comes from the partner's side (up for the lower half, down
        // for the upper) and that neighbour is no longer this block, or is a half of the same
        // kind. The orphaned half becomes air. For example, when the upper half becomes air, the
        // lower half sees UP with a different block and is removed too.
        if (direction.m_122434_() == Direction.Axis.Y && (half == DoubleBlockHalf.LOWER) == (direction == Direction.UP)
                && (!neighborState.m_60713_(this) || neighborState.m_61143_(HALF) == half)) {
            return Blocks.f_50016_.m_49966_();
        }
        // The lower half is also removed when a change below makes it fail m_7898_.
        if (half == DoubleBlockHalf.LOWER && direction == Direction.DOWN && !this.m_7898_(state, level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    /** The lower half's position, whichever half was targeted. */
    private static BlockPos base(BlockState state, BlockPos pos) {
        return state.m_61143_(HALF) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos;
    }

    // ----- BLOCK ENTITY, RENDERING & LIGHT -----------------------------------

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the lower half gets an entity, so any code that needs the stand must go through
        // base or the lower position.
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? new FocusLensBlockEntity(pos, state) : null;
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Map<Direction, VoxelShape> shapes = state.m_61143_(HALF) == DoubleBlockHalf.UPPER ? UPPER_SHAPES : LOWER_SHAPES;
        // Falls back to the north shape for any facing without a stored entry.
        return shapes.getOrDefault(state.m_61143_(FACING), shapes.get(Direction.NORTH));
    }

    /** Light level 7 while a lens is embedded. */
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        return state.m_61143_(LENS) != Lens.NONE ? 7 : 0;
    }

    // ----- LENS INSERTION (both halves share one lens) ------------------------

    private static Item shadowEssence, hauntedGlass, ectoplasm;

    /**
     * The registry lookup runs on the first call and is cached in a static field; a null result is
     * looked up again on the next call.
     */
    static Item shadowEssence() {
        if (shadowEssence == null) shadowEssence = ForgeRegistries.ITEMS.getValue(new ResourceLocation("goety", "shadow_essence"));
        return shadowEssence;
    }

    static Item hauntedGlass() {
        if (hauntedGlass == null) hauntedGlass = ForgeRegistries.ITEMS.getValue(new ResourceLocation("goety", "haunted_glass"));
        return hauntedGlass;
    }

    static Item ectoplasm() {
        if (ectoplasm == null) ectoplasm = ForgeRegistries.ITEMS.getValue(new ResourceLocation("goety", "ectoplasm"));
        return ectoplasm;
    }


    public static boolean isLens(ItemStack stack) {
        return lensFor(stack) != Lens.NONE;
    }

    /**
     * Only the concentrated lunatigem and haunted glass count as lenses; shadow essence and
     * ectoplasm are not checked here.
     */
    static Lens lensFor(ItemStack stack) {
        if (stack.m_150930_(ModItems.CONCENTRATED_LUNATIGEM.get())) return Lens.GEM;
        if (stack.m_150930_(hauntedGlass())) return Lens.GLASS;
        return Lens.NONE;
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos,
                                     Player player, InteractionHand hand, BlockHitResult hit) {
        // With f_46443_ set the method reports SUCCESS without touching the stand or the held
        // stack.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            BlockPos lower = base(state, pos);
            BlockState lowerState = level.m_8055_(lower);
            // Re-enters with the lower half's state and position; if that block is no longer this
            // block, the click passes.
            return lowerState.m_60713_(this) ? m_6227_(lowerState, level, lower, player, hand, hit) : InteractionResult.PASS;
        }
        if (!(level.m_7702_(pos) instanceof FocusLensBlockEntity stand)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);

        // Empty hand + sneak retrieves the lens.
        if (player.m_6144_() && held.m_41619_() && !stand.getLens().m_41619_()) {
            // A copy is dropped before the stand's lens is cleared, so the dropped item does not
            // share the stack that is being reset.
            popItem(level, pos, stand.getLens().m_41777_());
            stand.setLens(ItemStack.f_41583_);
            setLens(level, pos, state, Lens.NONE);
            return InteractionResult.CONSUME;
        }

        // A lens item is embedded when the stand has none yet.
        if (isLens(held) && stand.getLens().m_41619_()) {
            Lens lens = lensFor(held);
            // One item from the held stack goes into the stand, and the held stack loses one.
            stand.setLens(held.m_255036_(1));
            held.m_41774_(1);
            setLens(level, pos, state, lens);
            player.m_5661_(Component.m_237115_("info.goety_astrology.focus_lens.embedded"), true);
            return InteractionResult.CONSUME;
        }

        // A conversion needs a non-empty result for this lens and held item. The moon check comes
        // before the busy check, so a busy stand still shows no_moon on a moonless night. When the
        // stand is busy, the click is consumed and the item is not taken.
        if (!FocusLensBlockEntity.resultFor(stand.getLens(), held).m_41619_()) {
            if (!FocusLensBlockEntity.moonReady(level, pos)) {
                player.m_5661_(Component.m_237115_("info.goety_astrology.focus_lens.no_moon"), true);
                return InteractionResult.CONSUME;
            }
            if (stand.isWorking()) return InteractionResult.CONSUME;
            stand.startConversion(held.m_255036_(1));
            held.m_41774_(1);
            return InteractionResult.CONSUME;
        }

        // The empty-lens hint appears only when nothing else applied and no lens is embedded.
        if (stand.getLens().m_41619_()) {
            player.m_5661_(Component.m_237115_("info.goety_astrology.focus_lens.empty"), true);
        }
        return InteractionResult.PASS;
    }

    private static void popItem(Level level, BlockPos pos, ItemStack stack) {
        level.m_7967_(new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    /** Set the lens on both halves so both emit the lens light. */
    private void setLens(Level level, BlockPos lowerPos, BlockState lowerState, Lens lens) {
        // The lower half is written first; the upper half is updated only if it really is this
        // block's upper half.
        level.m_46597_(lowerPos, lowerState.m_61124_(LENS, lens));
        BlockPos upperPos = lowerPos.m_7494_();
        BlockState upper = level.m_8055_(upperPos);
        if (upper.m_60713_(this) && upper.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            level.m_46597_(upperPos, upper.m_61124_(LENS, lens));
        }
    }

    /** Creative-breaking the top half also clears the bottom. */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_ && player.m_7500_() && state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            BlockPos below = pos.m_7495_();
            BlockState belowState = level.m_8055_(below);
            // The lower half is cleared only when it is this block's lower half; the upper half is
            // then broken through the normal super call.
            if (belowState.m_60713_(this) && belowState.m_61143_(HALF) == DoubleBlockHalf.LOWER) {
                level.m_7731_(below, Blocks.f_50016_.m_49966_(), 35);
                level.m_5898_(player, 2001, below, Block.m_49956_(belowState));
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    /** Removing the stand drops its lens and the item being processed. */
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Items drop only when the block changes to a different block. Changing a state such as
        // LENS through setLens keeps the same block, so swapping lenses does not drop anything.
        if (!state.m_60713_(newState.m_60734_())) {
            if (level.m_7702_(pos) instanceof FocusLensBlockEntity stand) {
                if (!stand.getLens().m_41619_()) popItem(level, pos, stand.getLens().m_41777_());
                if (!stand.getProcessingItem().m_41619_()) popItem(level, pos, stand.getProcessingItem().m_41777_());
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    /** Pick-block yields the focus lens workstation item from either half. */
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        return new ItemStack(ModBlocks.FOCUS_LENS_ITEM.get());
    }

    // ----- SERVER TICKER ------------------------------------------------------

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is made on the f_46443_ side or for the upper half, which has no entity.
        if (level.f_46443_ || state.m_61143_(HALF) != DoubleBlockHalf.LOWER) return null;
        return (lvl, pos, st, be) -> {
            // The pattern match skips any other block entity type that might reach this ticker.
            if (be instanceof FocusLensBlockEntity entity) FocusLensBlockEntity.tick(lvl, pos, st, entity);
        };
    }
}
