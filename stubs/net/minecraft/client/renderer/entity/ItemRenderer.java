// Stand-in for Minecraft's ItemRenderer (not the real game): draws baked item models quad by quad into the buffers; counts items drawn.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class ItemRenderer {
    private final ModelManager models;
    private final RandomSource random = RandomSource.m_216327_();
    public int itemsDrawn;

    public ItemRenderer(ModelManager models) {
        this.models = models;
    }

    public void m_115189_(BakedModel model, ItemStack stack, int light, int overlay, PoseStack poseStack,
                          VertexConsumer consumer) {
        float[] full = {1, 1, 1, 1};
        int[] lights = {light, light, light, light};
        for (Direction side : Direction.values()) {
            random.m_188584_(42L);
            // Tint indexes are ignored, so every quad is drawn white, whereas Minecraft colours
            // tinted quads through the item colour handlers.
            for (BakedQuad quad : model.m_213637_(null, side, random)) {
                consumer.putBulkData(poseStack.m_85850_(), quad, full, 1, 1, 1, 1, lights, overlay, false);
            }
        }
        random.m_188584_(42L);
        for (BakedQuad quad : model.m_213637_(null, null, random)) {
            consumer.putBulkData(poseStack.m_85850_(), quad, full, 1, 1, 1, 1, lights, overlay, false);
        }
    }

    /**
     * This stub ignores both flags and never adds the enchantment glint that Minecraft layers on
     * when foil is true.
     */
    public static VertexConsumer m_115222_(MultiBufferSource buffers, RenderType type, boolean isItem, boolean foil) {
        return buffers.m_6299_(type);
    }

    /** Draws a stack: its item's own renderer when it has one, else the item model (models/item/<id>.json). */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffers, Level level, int seed) {
        if (stack.m_41619_()) return;
        itemsDrawn++;
        // This stub uses a custom renderer whenever the item has one, whereas Minecraft does so
        // only for a model flagged as custom-rendered.
        var custom = IClientItemExtensions.of(stack).getCustomRenderer();
        if (custom != null) {
            custom.m_108829_(stack, context, poseStack, buffers, light, overlay);
            return;
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // Minecraft applies the model's display transform for the context; this stub only centres
        // the model and never uses the level or the seed.
        BakedModel model = id == null ? ModelManager.MISSING : models.model(new ResourceLocation(id.m_135827_(), "item/" + id.getPath()));
        poseStack.m_85836_();
        poseStack.m_252880_(-0.5F, -0.5F, -0.5F);
        m_115189_(model, stack, light, overlay, poseStack,
                m_115222_(buffers, ItemBlockRenderTypes.m_109279_(stack, true), true, stack.m_41790_()));
        poseStack.m_85849_();
    }
}
