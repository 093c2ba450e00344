// Stand-in for Minecraft's BoneMealItem (not the real game): fires Forge's bone meal event, then grows a bonemealable block.
package net.minecraft.world.item;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.eventbus.api.Event;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        if (applyBonemeal(context.m_43722_(), level, context.m_8083_(), context.m_43723_())) {
            // No growth particles are sent here, unlike Minecraft's bone meal use.
            return InteractionResult.m_19078_(level.f_46443_);
        }
        // Passes at once, unlike Minecraft, which then tries to grow seagrass or coral in water.
        return InteractionResult.PASS;
    }

    /** Forge's bone meal entry: the event may cancel (nothing happens) or allow (item used, no growth). */
    public static boolean applyBonemeal(ItemStack stack, Level level, BlockPos pos, @Nullable Player player) {
        BlockState state = level.m_8055_(pos);
        BonemealEvent event = new BonemealEvent(player, level, pos, state, stack);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        if (event.getResult() == Event.Result.ALLOW) {
            if (!level.f_46443_) {
                stack.m_41774_(1);
            }
            return true;
        }
        if (state.m_60734_() instanceof BonemealableBlock block && block.m_7370_(level, pos, state, level.f_46443_)) {
            if (level instanceof ServerLevel serverLevel) {
                if (block.m_214167_(level, level.m_213780_(), pos, state)) {
                    block.m_214148_(serverLevel, level.m_213780_(), pos, state);
                }
                stack.m_41774_(1);
            }
            return true;
        }
        return false;
    }
}
