// Stand-in for Minecraft's StructureTemplate (not the real game): a size, a block palette and block entries read from template NBT.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

public class StructureTemplate {
    private record Entry(BlockPos pos, BlockState state, CompoundTag nbt) {}

    private final List<Entry> blocks = new ArrayList<>();
    private Vec3i size = new Vec3i(0, 0, 0);

    public Vec3i m_163801_() { return size; }

    public BoundingBox m_74633_(StructurePlaceSettings settings, BlockPos pos) {
        // Settings are ignored, so there is no rotation or mirror. A zero size is treated as 1.
        // For example, size 3x2x4 at (10,64,20) gives (10,64,20) to (12,65,23), and size 0 gives a
        // one-block box at pos. The game instead computes size minus one, which reaches below pos.
        return new BoundingBox(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                pos.m_123341_() + Math.max(size.m_123341_(), 1) - 1, pos.m_123342_() + Math.max(size.m_123342_(), 1) - 1, pos.m_123343_() + Math.max(size.m_123343_(), 1) - 1);
    }

    /** Reads size, palette and blocks; blocks whose id is not registered are left out. */
    public void m_74638_(CompoundTag tag) {
        blocks.clear();
        // The entities list in the NBT is not read, so templates never bring entities with them.
        ListTag sz = tag.m_128437_("size", 3);
        size = sz.size() == 3 ? new Vec3i(num(sz, 0), num(sz, 1), num(sz, 2)) : new Vec3i(0, 0, 0);
        // Only the single palette list is read. The game also accepts a list of several palettes
        // and picks one of them at random.
        ListTag paletteTag = tag.m_128437_("palette", 10);
        List<BlockState> palette = new ArrayList<>();
        for (int i = 0; i < paletteTag.size(); i++) palette.add(readState(paletteTag.m_128728_(i)));
        ListTag list = tag.m_128437_("blocks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag b = list.m_128728_(i);
            ListTag p = b.m_128437_("pos", 3);
            int idx = b.m_128451_("state");
            BlockState state = idx >= 0 && idx < palette.size() ? palette.get(idx) : null;
            // Entries whose block id is not registered are dropped here. The game reads an unknown
            // block name as air and places that air.
            if (state == null) continue;
            blocks.add(new Entry(new BlockPos(num(p, 0), num(p, 1), num(p, 2)), state, b.m_128441_("nbt") ? b.m_128469_("nbt") : null));
        }
    }

    private static int num(ListTag list, int i) { return ((NumericTag) list.get(i)).number().intValue(); }

    private static BlockState readState(CompoundTag tag) {
        Block block = Registry.of(Registries.BLOCK).get(new ResourceLocation(tag.m_128461_("Name")));
        if (block == null) return null;
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (Property<?> p : block.m_49965_().m_61092_()) {
            if (props.m_128441_(p.m_61708_())) state = with(state, p, props.m_128461_(p.m_61708_()));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> p, String value) {
        for (T v : p.m_6908_()) if (p.m_6940_(v).equals(value)) return state.m_61124_(p, v);
        return state;
    }

    /**
     * Places the blocks that fall inside the box at pos (flag 2). Structure blocks in DATA mode are not placed: their
     * marker text goes to the marker callback. Block entity data is loaded into the block entity the block made.
     */
    public void place(ServerLevelAccessor level, BlockPos pos, BoundingBox box, BiConsumer<String, BlockPos> markers) {
        for (Entry e : blocks) {
            BlockPos at = new BlockPos(pos.m_123341_() + e.pos.m_123341_(), pos.m_123342_() + e.pos.m_123342_(), pos.m_123343_() + e.pos.m_123343_());
            if (!box.m_71051_(at)) continue;
            if (e.nbt != null && "DATA".equals(e.nbt.m_128461_("mode")) && e.nbt.m_128441_("metadata")) {
                markers.accept(e.nbt.m_128461_("metadata"), at);
                continue;
            }
            level.m_7731_(at, e.state, 2);
            BlockEntity be = level.m_7702_(at);
            if (be != null && e.nbt != null) be.m_142466_(e.nbt);
        }
    }
}
