package com.example.goetyastrology;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Moon Phase Dial: using it shows the level's current moon phase on the action bar, read
 * through {@link MoonPhases}.
 */
public class MoonPhaseDial extends Item {
    public MoonPhaseDial() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // The server's phase is the one told; the client only swings.
        if (!level.f_46443_) {
            player.m_5661_(Component.m_237115_(MoonPhases.phaseTranslationKey(MoonPhases.phase(level)))
                    .m_130940_(ChatFormatting.AQUA), true);
        }
        return InteractionResultHolder.m_19092_(held, level.f_46443_);
    }
}
