// Stand-in for Goety's ThroneBlock (not the real mod): a plain throne block that rituals look for.
package com.Polarice3.Goety.common.blocks;

import net.minecraft.world.level.block.Block;

public class ThroneBlock extends Block {
    public ThroneBlock(Properties properties) {
        super(properties);
    }
}
