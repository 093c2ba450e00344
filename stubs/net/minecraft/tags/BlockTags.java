// Stand-in for Minecraft's BlockTags (not the real game): the vanilla block tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static final TagKey<Block> f_13076_ = TagKey.m_203882_(Registries.BLOCK, new ResourceLocation("minecraft", "fire"));
}
