package com.example.goetyastrology;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * Curios helpers that keep this mod's curios to one copy each per wearer.
 */
public final class AstrologyCurios {
    private AstrologyCurios() {
    }

    /**
     * Whether no other copy of this curio's item is worn in a different slot.
     * A wearer without a curios inventory counts as wearing it alone.
     */
    public static boolean alone(SlotContext slotContext, ItemStack stack) {
        // No wearer counts as alone, so the curio is not refused.
        LivingEntity wearer = slotContext.entity();
        if (wearer == null) {
            return true;
        }
        Item sought = stack.m_41720_();
        return CuriosApi.getCuriosInventory(wearer)
                .map(inventory -> {
                    // Copies are matched by Item only, so two copies with different tags still
                    // count as duplicates.
                    for (SlotResult worn : inventory.findCurios(other -> other.m_41720_() == sought)) {
                        // Compared by reference, which skips the very stack being checked.
                        if (worn.stack() == stack) {
                            continue;
                        }
                        SlotContext at = worn.slotContext();
                        // A different stack object in the same slot is still this curio, not a
                        // second copy.
                        if (at.index() == slotContext.index() && at.identifier().equals(slotContext.identifier())) {
                            continue;
                        }
                        return false;
                    }
                    return true;
                })
                .orElse(true);
    }

    /**
     * Whether a stack is a curio item registered under this mod's namespace.
     */
    public static boolean isOurs(ItemStack stack) {
        // Empty stacks and non-curio items are rejected before the registry lookup.
        if (stack.m_41619_() || !(stack.m_41720_() instanceof ICurioItem)) {
            return false;
        }
        ResourceLocation name = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return "goety_astrology".equals(name.m_135827_());
    }

    /**
     * Takes off every extra copy of one of this mod's curios the player has
     * equipped, keeping the first of each item and putting the rest back into
     * the player's inventory with a message.
     */
    public static void enforceSingle(Player player) {
        CuriosApi.getCuriosInventory(player).ifPresent(inventory -> {
            List<SlotResult> worn = inventory.findCurios(AstrologyCurios::isOurs);
            // Fewer than two of this mod's curios cannot include a duplicate.
            if (worn.size() < 2) {
                return;
            }
            Set<Item> kept = new HashSet<>();
            for (SlotResult found : worn) {
                // add returns false for an item already seen, so the first copy in findCurios
                // order is kept.
                if (kept.add(found.stack().m_41720_())) {
                    continue;
                }
                SlotContext at = found.slotContext();
                // Copied before the slot is emptied, so the stack handed back does not depend on
                // what the slot holds afterwards.
                ItemStack removed = found.stack().m_41777_();
                inventory.setEquippedCurio(at.identifier(), at.index(), ItemStack.f_41583_);
                player.m_150109_().m_150079_(removed);
                player.m_5661_(
                        Component.m_237110_("info.goety_astrology.curio_alone", removed.m_41786_())
                                .m_130940_(ChatFormatting.LIGHT_PURPLE), true);
            }
        });
    }

}
