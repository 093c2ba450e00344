// Stand-in for Minecraft's EntityRenderDispatcher (not the real game): one renderer per entity type (and per player skin), drawing entities camera-relative.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final Map<String, LivingEntityRenderer<? extends Player, ?>> playerRenderers = new LinkedHashMap<>();

    /** Builds every registered renderer (and the two player skins) from its provider. */
    public void build(Map<EntityType<?>, EntityRendererProvider<?>> providers, EntityRendererProvider.Context context) {
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.m_174010_(context)));
        playerRenderers.put("default", new PlayerRenderer(context, false));
        playerRenderers.put("slim", new PlayerRenderer(context, true));
    }

    public Map<String, LivingEntityRenderer<? extends Player, ?>> playerRenderers() {
        return playerRenderers;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        // Every client player gets the default wide-skin renderer here, whereas Minecraft picks
        // the default or slim renderer from the player's skin model.
        if (entity instanceof AbstractClientPlayer) return (EntityRenderer<? super T>) playerRenderers.get("default");
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** Draws an entity at its interpolated position relative to the camera; false when its type has no renderer. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> boolean render(T entity, Camera camera, float partialTick, PoseStack poseStack,
                                             MultiBufferSource buffers, int light) {
        EntityRenderer<T> renderer = (EntityRenderer<T>) getRenderer(entity);
        if (renderer == null) return false;
        // The position is interpolated and made camera-relative here, whereas in Minecraft the
        // level renderer passes it in; this stub also draws no shadow, fire or hitbox.
        double x = entity.f_19854_ + (entity.m_20185_() - entity.f_19854_) * partialTick - camera.m_90583_().f_82479_;
        double y = entity.f_19855_ + (entity.m_20186_() - entity.f_19855_) * partialTick - camera.m_90583_().f_82480_;
        double z = entity.f_19856_ + (entity.m_20189_() - entity.f_19856_) * partialTick - camera.m_90583_().f_82481_;
        float yaw = entity.f_19859_ + (entity.m_146908_() - entity.f_19859_) * partialTick;
        poseStack.m_85836_();
        poseStack.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, poseStack, buffers, light);
        poseStack.m_85849_();
        return true;
    }
}
