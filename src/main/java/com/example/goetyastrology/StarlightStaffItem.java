/*
 * Wraps Goety's dark staff to swap in a custom item renderer while keeping the staff's other
 * client behaviour. Client init runs the parent's initializeClient against a capturing consumer,
 * then hands Forge one new extensions object. That object builds its renderer on first request and
 * forwards arm pose and hand transform to the captured parent. When the parent supplied nothing,
 * it falls back to interface defaults.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.api.magic.SpellType;
import com.Polarice3.Goety.common.items.magic.DarkStaff;
import com.example.goetyastrology.client.StarlightStaffRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Consumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * A thin wrapper over Goety's {@link DarkStaff} that hooks
 * {@link IClientItemExtensions#getCustomRenderer} to render with
 * {@link StarlightStaffRenderer}, while keeping the parent's arm pose and
 * hand transform.
 */
public class StarlightStaffItem extends DarkStaff {
    public StarlightStaffItem(Item.Properties properties, double attackDamage, double attackSpeed, SpellType spellType) {
        super(properties, attackDamage, attackSpeed, spellType);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Capture the parent's client extensions, replace the renderer, and
        // delegate everything else to them.
        IClientItemExtensions[] holder = new IClientItemExtensions[1];
        // A one-slot array is needed because a lambda can only capture effectively final locals;
        // if the parent never calls the consumer the slot stays null, and if it calls it more than
        // once the last value wins.
        super.initializeClient(ext -> holder[0] = ext);
        final IClientItemExtensions parent = holder[0];

        // Only this object reaches Forge; the parent's own extensions are never passed on, only
        // delegated to.
        consumer.accept(new IClientItemExtensions() {
            private StarlightStaffRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Lazy init: the renderer is built on first use.
                if (this.renderer == null) {
                    // Built on first call rather than in initializeClient, so the renderer is only
                    // constructed when rendering first asks for it.
                    this.renderer = new StarlightStaffRenderer();
                }
                return this.renderer;
            }

            @Override
            public HumanoidModel.ArmPose getArmPose(LivingEntity entity, InteractionHand hand, ItemStack stack) {
                // Without a parent the interface's default arm pose is used instead.
                return parent != null ? parent.getArmPose(entity, hand, stack)
                        : IClientItemExtensions.super.getArmPose(entity, hand, stack);
            }

            @Override
            public boolean applyForgeHandTransform(PoseStack poseStack, LocalPlayer player, HumanoidArm arm,
                                                   ItemStack itemInHand, float partialTick, float equipProgress,
                                                   float swingProgress) {
                // Returns false with no parent, the same as the interface default, which leaves
                // the standard hand transform in place.
                return parent != null && parent.applyForgeHandTransform(poseStack, player, arm, itemInHand,
                        partialTick, equipProgress, swingProgress);
            }
        });
    }
}
