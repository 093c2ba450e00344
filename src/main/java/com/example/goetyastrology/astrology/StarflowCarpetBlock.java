package com.example.goetyastrology.astrology;

import net.minecraft.world.level.block.CarpetBlock;

/**
 * The starflow carpet: a faintly glowing carpet (its light is set in ModBlocks).
 */
public class StarflowCarpetBlock extends CarpetBlock {
    public StarflowCarpetBlock(Properties properties) {
        super(properties);
    }
}
