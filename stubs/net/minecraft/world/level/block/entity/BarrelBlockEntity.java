// Stand-in for Minecraft's BarrelBlockEntity (not the real game): the barrel's 27 slots.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Its type is private and unregistered, unlike the game's BARREL type.
 */
public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    private static final BlockEntityType<BarrelBlockEntity> TYPE = new BlockEntityType<>(BarrelBlockEntity::new, Set.of(Blocks.f_50618_), null);

    public BarrelBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }

    @Override
    public Component m_5446_() { return Component.m_237115_("container.barrel"); }
}
