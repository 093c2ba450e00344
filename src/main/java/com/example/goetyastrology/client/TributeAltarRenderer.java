/*
 * Animates the tribute altar block entity as stacked baked models: a cross spinning about its own
 * low pivot, three nested rings, and a core. The render method reduces the level's game time
 * modulo PERIOD, adds the partial tick and passes that time to renderMoving. renderMoving fetches
 * every model from the client's model manager and draws them all through one buffer. Ring spins
 * compound, so each ring is drawn under the rotations of every ring outside it and the core sits
 * under all three, while each rest angle is confined to its own ring.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.tribute.TributeAltarBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class TributeAltarRenderer implements BlockEntityRenderer<TributeAltarBlockEntity> {
    public static final ModelResourceLocation CORE_MODEL =
            model("tribute_altar_core");
    public static final ModelResourceLocation CROSS_MODEL =
            model("tribute_altar_cross");
    // suffix c  : outermost ring and slowest
    // suffix b  : middle ring and counter rotates
    // suffix a  : inner ring and fastest
    public static final ModelResourceLocation RING_OUTER_MODEL =
            model("tribute_altar_ring_c");
    public static final ModelResourceLocation RING_MIDDLE_MODEL =
            model("tribute_altar_ring_b");
    public static final ModelResourceLocation RING_INNER_MODEL =
            model("tribute_altar_ring_a");

    // degrees per tick
    private static final float OUTER_SPEED = 0.6F;
    private static final float MIDDLE_SPEED = -1.4F;
    private static final float INNER_SPEED = 2.6F;
    private static final float CROSS_SPEED = 0.4F;

    // fixed rest angles applied to a ring before it is drawn
    private static final float MIDDLE_REST = -90F;
    private static final float INNER_REST = 90F;

    /**
     * 72000 ticks is a whole number of turns at every speed here (0.6 gives 43200 degrees or 120
     * turns; -1.4 gives 280; 2.6 gives 520; 0.4 gives 80), so wrapping the time causes no visible
     * jump and keeps the float time small.
     */
    private static final long PERIOD = 72000L;

    // rotation centre of the models
    private static final float CX = 0.5F;
    /**
     * Pivot coordinates are in block units; after rotating, each draw translates by their
     * negation, so models laid out in block space turn about this point.
     */
    private static final float CY = 1.0F;
    private static final float CZ = 0.5F;
    // cross pivot height, 6.5/16
    private static final float CROSS_Y = 0.40625F;

    /**
     * Nothing is taken from the context; models are looked up every frame in renderMoving instead.
     */
    public TributeAltarRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    public void m_6922_(TributeAltarBlockEntity be, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {

        // Without a level the time falls back to 0, so the parts rest at their starting angles
        // plus the partial tick.
        long ticks = be.m_58904_() != null ? be.m_58904_().m_46467_() % PERIOD : 0L;
        renderMoving(pose, buffers, light, overlay, ticks + partialTick);
    }

    /**
     * Draws the altar's moving parts from the given animation time.
     */
    static void renderMoving(PoseStack pose, MultiBufferSource buffers,
                             int light, int overlay, float time) {
        Minecraft mc = Minecraft.m_91087_();
        ItemRenderer items = mc.m_91291_();
        VertexConsumer buffer = buffers.m_6299_(Sheets.m_110790_());

        // cross: spins about its own pivot
        pose.m_85836_();
        pose.m_252880_(CX, CROSS_Y, CZ);
        // Translating, rotating and translating back turns the cross about (0.5, 0.40625, 0.5)
        // rather than the model origin; the % 360 keeps the angle within one turn.
        pose.m_252781_(Axis.f_252436_.m_252977_((time * CROSS_SPEED) % 360.0F));
        pose.m_252880_(-CX, -CROSS_Y, -CZ);
        draw(items, buffer, mc.m_91304_().m_119422_(CROSS_MODEL), light, overlay, pose);
        pose.m_85849_();

        // rings share one centre; each spin stacks on the previous one
        pose.m_85836_();
        // The centre translation is applied once and kept until the final pop, so every rotation
        // below turns about it.
        pose.m_252880_(CX, CY, CZ);

        // outer ring
        pose.m_252781_(Axis.f_252529_.m_252977_((time * OUTER_SPEED) % 360.0F));
        // The outer ring passes null, so it draws with only its own spin and no rest angle.
        ring(items, buffer, mc.m_91304_().m_119422_(RING_OUTER_MODEL), light, overlay, pose, null, 0F);

        // middle ring, counter rotating
        pose.m_252781_(Axis.f_252403_.m_252977_((time * MIDDLE_SPEED) % 360.0F));
        // This spin stacks on the outer one, so the middle ring carries both; its -90 degree rest
        // turn is added only inside ring().
        ring(items, buffer, mc.m_91304_().m_119422_(RING_MIDDLE_MODEL), light, overlay, pose, Axis.f_252403_,
                MIDDLE_REST);

        // inner ring
        pose.m_252781_(Axis.f_252436_.m_252977_((time * INNER_SPEED) % 360.0F));
        // The inner ring inherits all three spins plus its own 90 degree rest turn.
        ring(items, buffer, mc.m_91304_().m_119422_(RING_INNER_MODEL), light, overlay, pose, Axis.f_252529_,
                INNER_REST);

        // core: follows the combined ring rotation
        pose.m_85836_();
        // The core gets no rest angle and only undoes the centre offset, so it turns with the full
        // stack of three ring spins.
        pose.m_252880_(-CX, -CY, -CZ);
        draw(items, buffer, mc.m_91304_().m_119422_(CORE_MODEL), light, overlay, pose);
        pose.m_85849_();

        // Pops the centre translation and the ring spins pushed at the start of the ring section,
        // restoring the caller's pose.
        pose.m_85849_();
    }

    /**
     * Applies the optional rest angle and draws the ring. The rest
     * angle stays local to this ring.
     */
    private static void ring(ItemRenderer items, VertexConsumer buffer, BakedModel model,
                             int light, int overlay, PoseStack pose,
                             Axis restAxis, float restDegrees) {
        pose.m_85836_();
        if (restAxis != null) pose.m_252781_(restAxis.m_252977_(restDegrees));
        pose.m_252880_(-CX, -CY, -CZ);
        draw(items, buffer, model, light, overlay, pose);
        pose.m_85849_();
    }

    /**
     * Renders the baked model with an empty item stack into the shared buffer, using the same
     * light and overlay for every part.
     */
    private static void draw(ItemRenderer items, VertexConsumer buffer, BakedModel model,
                             int light, int overlay, PoseStack pose) {
        items.m_115189_(model, ItemStack.f_41583_,
                light, overlay, pose, buffer);
    }

    /**
     * Builds an inventory-variant model id in the goety_astrology namespace; for example,
     * model("tribute_altar_core") names goety_astrology:tribute_altar_core#inventory.
     */
    private static ModelResourceLocation model(String name) {
        return new ModelResourceLocation("goety_astrology", name, "inventory");
    }

    @Override
    public int m_142163_() {
        // Returns a fixed 96 in place of the interface default.
        return 96;
    }
}
