// Stand-in for Curios' render layer (not the real mod): on each player renderer, draws every worn curio through the renderer registered for its item.
package top.theillusivec4.curios.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.EntityRenderersEvent;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.common.CuriosInventory;

public class CuriosLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final RenderLayerParent<T, M> parent;

    public CuriosLayer(RenderLayerParent<T, M> parent) {
        super(parent);
        this.parent = parent;
    }

    /** Curios puts its layer on every player skin's renderer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void addTo(EntityRenderersEvent.AddLayers event) {
        for (String skin : event.getSkins()) {
            LivingEntityRenderer renderer = event.getSkin(skin);
            if (renderer != null) renderer.m_115326_(new CuriosLayer<>(renderer));
        }
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int light, T entity, float limbSwing,
                        float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        CuriosInventory inventory = CuriosInventory.of(entity);
        if (inventory == null) return;
        for (SlotResult worn : inventory.findCurios(stack -> true)) {
            // Slot contexts here are always visible and never cosmetic, so every worn stack with a
            // renderer is drawn. Curios instead honours each slot's render toggle and draws a
            // cosmetic stack in place of the worn one.
            if (!worn.slotContext().visible()) continue;
            CuriosRendererRegistry.getRenderer(worn.stack().m_41720_()).ifPresent(r -> {
                poseStack.m_85836_();
                r.render(worn.stack(), worn.slotContext(), poseStack, parent, buffer, light, limbSwing, limbSwingAmount,
                        partialTick, ageInTicks, netHeadYaw, headPitch);
                poseStack.m_85849_();
            });
        }
    }
}
