// Stand-in for Goety's IRitualType (not the real mod): what a ritual needs around the altar and what it does.
package com.Polarice3.Goety.api.ritual;

import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface IRitualType {
    String getName();

    ItemStack getJeiIcon();

    /** Whether the surroundings allow the ritual to start; may tell the player what is missing. */
    boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level);

    /** Every tick while the ritual runs. */
    default void onPerformRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player, ItemStack activationItem) {
    }

    /** Once, when the ritual completes (before the output is given). */
    default void onFinishRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player, ItemStack activationItem) {
    }
}
