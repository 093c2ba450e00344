// Stand-in for Forge's IClientItemExtensions (not the real loader): an item's client-side render hooks, gathered from Item.initializeClient.
package net.minecraftforge.client.extensions.common;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    /** The extensions an item gave through initializeClient (asked once per item), DEFAULT when none. */
    static IClientItemExtensions of(Item item) {
        // Here initializeClient is asked on the first lookup and the answer is kept in a weak
        // per-item map, whereas Forge gathers it when the item is constructed.
        synchronized (Cache.BY_ITEM) {
            IClientItemExtensions found = Cache.BY_ITEM.get(item);
            if (found == null) {
                IClientItemExtensions[] given = {DEFAULT};
                item.initializeClient(e -> given[0] = e);
                found = given[0];
                Cache.BY_ITEM.put(item, found);
            }
            return found;
        }
    }

    static IClientItemExtensions of(ItemStack stack) {
        return stack.m_41619_() ? DEFAULT : of(stack.m_41720_());
    }

    /**
     * Null here, unlike Forge, whose default returns the item renderer's shared block-entity
     * renderer.
     */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }

    default HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
        return null;
    }

    default boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm, ItemStack itemInHand,
                                            float partialTick, float equipProcess, float swingProcess) {
        return false;
    }

    final class Cache {
        private static final Map<Item, IClientItemExtensions> BY_ITEM = new WeakHashMap<>();

        private Cache() {
        }
    }
}
