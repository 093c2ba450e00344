// Stand-in for Minecraft's IllagerRenderer (not the real game): the mob renderer for illager-shaped models, drawn a little smaller.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.world.entity.Mob;

public abstract class IllagerRenderer<T extends Mob> extends MobRenderer<T, IllagerModel<T>> {
    protected IllagerRenderer(EntityRendererProvider.Context context, IllagerModel<T> model, float shadowRadius) {
        super(context, model, shadowRadius);
    }

    @Override
    protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
        poseStack.m_85841_(0.9375F, 0.9375F, 0.9375F);
    }
}
