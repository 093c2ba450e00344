// Stand-in for Minecraft's FlowerBlock (not the real game): a bush-like flower (the suspicious-stew effect is accepted, not used).
package net.minecraft.world.level.block;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends BushBlock {
    public FlowerBlock(MobEffect stewEffect, int stewDuration, BlockBehaviour.Properties properties) {
        super(properties);
    }
}
