// Stand-in for Minecraft's EntityRenderer (not the real game): draws one kind of entity into the buffers; counts its renders.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;
    /** How many times this renderer has drawn an entity. */
    public int renders;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public float shadowRadius() {
        return f_114477_;
    }

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer,
                        int packedLight) {
        renders++;
    }

    public abstract ResourceLocation m_5478_(T entity);
}
