package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModItems;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * The star crystal crop: planted on farmland from a star crystal, it grows through four stages
 * (AGE 0 to 3) as crops do, glowing brighter with each (see ModBlocks).
 */
public class StarCrystalCropBlock extends CropBlock {

    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 3);
    private static final int MAX_AGE = 3;

    public StarCrystalCropBlock(Properties properties) {
        super(properties);
    }

    @Override
    public IntegerProperty m_7959_() {
        return AGE;
    }

    @Override
    public int m_7419_() {
        return MAX_AGE;
    }

    @Override
    protected ItemLike m_6404_() {
        return ModItems.STAR_CRYSTAL.get();
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Replaces the crop's seven-stage age with this crop's four.
        builder.m_61104_(AGE);
    }
}
