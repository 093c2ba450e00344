// Stand-in for Minecraft's PotionItem (not the real game): drunk over 32 ticks, applies its potion's effects, leaves a bottle.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

public class PotionItem extends Item {
    public PotionItem(Properties properties) {
        super(properties);
    }

    @Override
    public String m_5671_(ItemStack stack) {
        return PotionUtils.m_43579_(stack).m_43492_(m_5524_() + ".effect.");
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity living) {
        if (!level.f_46443_) {
            // Every effect goes through addEffect here; Minecraft applies instant ones such as
            // healing at once instead, and also records the drink as an item-use statistic.
            for (MobEffectInstance effect : PotionUtils.m_43547_(stack)) {
                living.m_7292_(effect);
            }
        }
        if (living instanceof Player player && player.m_150110_().f_35937_) {
            return stack;
        }
        stack.m_41774_(1);
        if (stack.m_41619_()) {
            return new ItemStack(Items.f_42590_);
        }
        if (living instanceof Player player) {
            player.m_150109_().m_150079_(new ItemStack(Items.f_42590_));
        }
        return stack;
    }
}
