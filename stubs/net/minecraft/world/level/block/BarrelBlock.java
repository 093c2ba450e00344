// Stand-in for Minecraft's BarrelBlock (not the real game): the barrel container block type.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BarrelBlock extends Block {
    public BarrelBlock(BlockBehaviour.Properties properties) { super(properties); }
}
