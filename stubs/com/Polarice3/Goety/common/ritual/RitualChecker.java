// Stand-in for Goety's RitualChecker (not the real mod): counts blocks around an altar that a ritual needs.
package com.Polarice3.Goety.common.ritual;

import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class RitualChecker {
    protected final Level level;
    protected final BlockPos pos;
    protected final Predicate<BlockState> filter;
    protected final int range;
    protected final int required;

    /** Looks within range blocks of pos (each axis); checkBlocks() wants at least required blocks passing the filter. */
    public RitualChecker(Level level, BlockPos pos, Predicate<BlockState> filter, int range, int required) {
        this.level = level;
        this.pos = pos;
        this.filter = filter;
        this.range = range;
        this.required = required;
    }

    public boolean isCorrectBlock(BlockState state, BlockPos blockPos) {
        return filter.test(state);
    }

    /** Whether at least the required number of correct blocks stand in range. */
    public boolean checkBlocks() {
        return count(s -> true) >= required;
    }

    /** Whether at least count correct blocks in range also match the predicate. */
    public boolean hasBlocks(Predicate<BlockState> predicate, int count) {
        return count(predicate) >= count;
    }

    private int count(Predicate<BlockState> predicate) {
        int found = 0;
        for (int x = -range; x <= range; x++)
            for (int y = -range; y <= range; y++)
                for (int z = -range; z <= range; z++) {
                    BlockPos at = pos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(at);
                    if (!state.m_60795_() && isCorrectBlock(state, at) && predicate.test(state)) found++;
                }
        return found;
    }
}
