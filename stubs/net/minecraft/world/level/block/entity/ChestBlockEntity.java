// Stand-in for Minecraft's ChestBlockEntity (not the real game): the chest's 27 slots.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Its type is private and unregistered, unlike the game's CHEST type.
 */
public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    private static final BlockEntityType<ChestBlockEntity> TYPE = new BlockEntityType<>(ChestBlockEntity::new, Set.of(Blocks.f_50087_), null);

    public ChestBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }

    @Override
    public Component m_5446_() { return Component.m_237115_("container.chest"); }
}
