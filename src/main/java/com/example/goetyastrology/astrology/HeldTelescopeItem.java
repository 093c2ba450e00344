/*
 * Defines the lens item that a player holds while using an astral telescope, keyed to its plinth
 * by a block position stored in the stack's tag. Every server-side check turns that position back
 * into the AstralTelescopeBlockEntity. Use can start only while claimHolds confirms the telescope
 * block is still there and in use by this player. During use, the tick hook calls observe at a
 * fixed cadence, and stopping calls lensDown. Each inventory tick re-checks the claim, the hand
 * and the distance, and either releases the telescope or sends the lens back through putBack.
 */
package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/* The telescope lens as held by a player, tied to its plinth by position. While raised,
   the telescope observes for the player at a fixed interval. The lens vanishes when the
   telescope's claim lapses, when it is dropped, or when the player walks away from the
   plinth, in which case it is put back. */
public class HeldTelescopeItem extends Item {
    private static final String PLINTH_KEY = "Plinth";

    /**
     * Brass-coloured style that m_7626_ applies to the item's display name.
     */
    private static final Style BRASS = Style.f_131099_.m_131148_(TextColor.m_131266_(0xC8A24A));

    /**
     * Length of one use in ticks, which is 60 seconds at 20 ticks per second. m_5929_ turns the
     * remaining count back into elapsed time against this same value.
     */
    private static final int USE_DURATION = 1200;
    /**
     * Ticks of use that pass before any observation is made.
     */
    private static final int SETTLE_TICKS = 8;
    /**
     * Observations happen only on elapsed ticks that are multiples of this and at least
     * SETTLE_TICKS. Elapsed 8 is skipped because 8 % 10 != 0, so the first call lands at elapsed
     * 10 (remaining 1190), then 20, 30 and so on.
     */
    private static final int CHECK_INTERVAL = 10;
    /**
     * Maximum distance in blocks from the plinth, compared squared (25.0) against the player's
     * squared distance.
     */
    private static final double LEASH = 5.0;

    public HeldTelescopeItem() {
        super(new Properties().m_41487_(1));
    }

    /**
     * Builds a fresh lens whose tag holds the plinth position under PLINTH_KEY; plinth() reads it
     * back.
     */
    public static ItemStack forPlinth(BlockPos plinth) {
        ItemStack stack = new ItemStack(ModItems.ASTRAL_TELESCOPE_LENS.get());
        stack.m_41784_().m_128356_(PLINTH_KEY, plinth.m_121878_());
        return stack;
    }

    @Nullable
    public static BlockPos plinth(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128425_(PLINTH_KEY, Tag.TAG_LONG)) {
            return BlockPos.m_122022_(tag.m_128454_(PLINTH_KEY));
        }
        return null;
    }

    public static boolean heldFor(Player player, BlockPos plinth) {
        return handHolding(player, plinth) != null;
    }

    @Nullable
    public static InteractionHand handHolding(Player player, BlockPos plinth) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = player.m_21120_(hand);
            if (stack.m_41720_() instanceof HeldTelescopeItem && plinth.equals(plinth(stack))) {
                return hand;
            }
        }
        return null;
    }

    public static void putBack(Level level, Player player, BlockPos plinth) {
        // The hand's stack is replaced only when a matching lens is found. The release and the
        // sound at the plinth happen even when none is held.
        InteractionHand hand = handHolding(player, plinth);
        if (hand != null) {
            player.m_21008_(hand, ItemStack.f_41583_);
            player.m_5810_();
        }
        release(level, player, plinth);
        level.m_5594_(null, plinth, SoundEvents.f_144232_, SoundSource.BLOCKS, 1f, 1f);
    }

    private static void release(Level level, Player player, @Nullable BlockPos plinth) {
        if (plinth != null && level.m_7702_(plinth) instanceof AstralTelescopeBlockEntity telescope) {
            telescope.release(player);
        }
    }

    /**
     * Short-circuits in order: a null plinth, a different block at that position or a missing
     * block entity each yield false before isUsedBy is consulted.
     */
    private static boolean claimHolds(Level level, Player player, @Nullable BlockPos plinth) {
        return plinth != null
                && level.m_8055_(plinth).m_60713_(ModBlocks.ASTRAL_TELESCOPE.get())
                && level.m_7702_(plinth) instanceof AstralTelescopeBlockEntity telescope
                && telescope.isUsedBy(player);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPYGLASS;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return USE_DURATION;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The client side skips the claim check and always starts the use. On the server, a lapsed
        // claim replaces the hand's stack and returns the unchanged stack through m_19100_.
        if (level.f_46443_ || claimHolds(level, player, plinth(stack))) {
            player.m_5496_(SoundEvents.f_144231_, 1f, 1f);
            return ItemUtils.m_150959_(level, player, hand);
        }
        player.m_21008_(hand, ItemStack.f_41583_);
        return InteractionResultHolder.m_19100_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining) {
        if (entity instanceof Player player) {
            player.m_5496_(SoundEvents.f_144232_, 1f, 1f);
        }
        BlockPos plinth = plinth(stack);
        // Only the server tells the telescope the lens is down; the sound plays on both sides for
        // a player.
        if (level instanceof ServerLevel && plinth != null
                && level.m_7702_(plinth) instanceof AstralTelescopeBlockEntity telescope) {
            telescope.lensDown();
        }
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        // Observation runs on the server for players only; other living users are ignored.
        if (!(level instanceof ServerLevel serverLevel) || !(entity instanceof Player player)) {
            return;
        }
        int elapsed = USE_DURATION - remaining;
        if (elapsed < SETTLE_TICKS || elapsed % CHECK_INTERVAL != 0) {
            return;
        }
        BlockPos plinth = plinth(stack);
        if (plinth != null && serverLevel.m_7702_(plinth) instanceof AstralTelescopeBlockEntity telescope) {
            telescope.observe(serverLevel, player);
        }
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.f_46443_ || !(entity instanceof Player player)) {
            return;
        }
        BlockPos plinth = plinth(stack);
        // A lapsed claim releases the telescope and removes the lens. A still-held claim removes
        // the lens when it is in neither hand, such as when moved to another slot, or when the
        // player is beyond LEASH.
        if (!claimHolds(level, player, plinth)) {
            release(level, player, plinth);
            player.m_150109_().m_36057_(stack);
        } else if (handHolding(player, plinth) == null
                || player.m_20238_(Vec3.m_82512_(plinth)) > LEASH * LEASH) {
            // The stack leaves the inventory before putBack runs, so putBack's hand lookup does
            // not find this stack.
            player.m_150109_().m_36057_(stack);
            putBack(level, player, plinth);
        }
    }

    @Override
    public boolean onDroppedByPlayer(ItemStack stack, Player player) {
        // Release happens on the server only. Returning false keeps the item from being dropped.
        if (!player.m_9236_().f_46443_) {
            release(player.m_9236_(), player, plinth(stack));
        }
        return false;
    }

    @Override
    public boolean onEntityItemUpdate(ItemStack stack, ItemEntity entity) {
        // On the server m_146870_ is called on the item entity. Returning true stands in for that
        // entity's usual update.
        if (!entity.m_9236_().f_46443_) {
            entity.m_146870_();
        }
        return true;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5524_()).m_130948_(BRASS);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> components, TooltipFlag flag) {
        components.add(Component.m_237115_("info.goety_astrology.telescope.raise")
                .m_130940_(ChatFormatting.GRAY));
        components.add(Component.m_237115_("info.goety_astrology.telescope.leave")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
