// Stand-in for Minecraft's StairBlock (not the real game): a stair block (the base state supplier is accepted, not used).
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class StairBlock extends Block {
    public StairBlock(Supplier<BlockState> base, BlockBehaviour.Properties properties) {
        super(properties);
    }
}
