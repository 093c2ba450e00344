package com.example.goetyastrology;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** Whether the sky stands open over a position. */
public final class OpenSky {
    private OpenSky() {
    }

    /** True when nothing overhead blocks the sky above {@code pos}; the block at {@code pos} itself doesn't count. */
    public static boolean above(Level level, BlockPos pos) {
        return level.m_45527_(pos.m_7494_());
    }
}
