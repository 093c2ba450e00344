/*
 * Draws the Star Robe model on its curio wearer and, when wantsCape allows, adds a swinging cape.
 * render copies the parent humanoid's pose into the shared model, runs its two per-frame setup
 * calls, and then draws the body. renderCape reuses that same buffer and model to draw the cape.
 * It turns a player's motion into three rotation angles; non-player wearers get only the rest
 * angle.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Renders the worn Star Robe as a curio, with a cape that swings with the
 * wearer's movement.
 */
public class StarRobeRenderer implements ICurioRenderer {

    public static final ModelLayerLocation MODEL_LAYER =
            new ModelLayerLocation(new ResourceLocation("goety_astrology", "star_robe"), "main");

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/star_robe.png");

    /**
     * Degrees of tilt added to every cape pose; a wearer that is not a client player gets exactly
     * this angle.
     */
    private static final float REST_ANGLE = 6.0F; // cape hangs back, not flat

    /**
     * One model instance serves every wearer; its pose is set afresh at the start of each render
     * call before anything is drawn.
     */
    private final StarRobeModel<LivingEntity> model;

    public StarRobeRenderer() {
        this.model = new StarRobeModel<>(
                Minecraft.m_91087_().m_167973_().m_171103_(MODEL_LAYER));
    }

    public static LayerDefinition createLayer() {
        return StarRobeModel.createBodyLayer();
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack,
                                                                          SlotContext slotContext,
                                                                          PoseStack poseStack,
                                                                          RenderLayerParent<T, M> renderLayerParent,
                                                                          MultiBufferSource renderTypeBuffer,
                                                                          int light,
                                                                          float limbSwing,
                                                                          float limbSwingAmount,
                                                                          float partialTicks,
                                                                          float ageInTicks,
                                                                          float netHeadYaw,
                                                                          float headPitch) {
        LivingEntity entity = slotContext.entity();

        // Mirror the wearer's current pose before drawing.
        if (renderLayerParent.m_7200_() instanceof HumanoidModel<?> humanoid) {
            ((HumanoidModel<LivingEntity>) humanoid).m_102872_(model);
        }
        // Both setup calls run after the parent's pose is copied, so they can adjust it for this
        // frame; partialTicks goes only to this first call.
        model.m_6839_(entity, limbSwing, limbSwingAmount, partialTicks);
        model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        // The same texture and buffer are handed to renderCape, so the cape is drawn from the
        // robe's texture.
        VertexConsumer vertexConsumer =
                renderTypeBuffer.m_6299_(RenderType.m_110458_(TEXTURE));
        model.m_7695_(poseStack, vertexConsumer, light, OverlayTexture.f_118083_,
                1.0F, 1.0F, 1.0F, 1.0F);

        if (wantsCape(entity)) {
            renderCape(poseStack, vertexConsumer, light, entity, partialTicks);
        }
    }

    private static boolean wantsCape(LivingEntity entity) {
        // No cape when invisible, under an elytra, or when the player's own cape
        // is already being drawn.
        if (entity.m_20145_()) return false;
        if (entity.m_6844_(EquipmentSlot.CHEST).m_41720_() instanceof ElytraItem) return false;
        if (entity instanceof AbstractClientPlayer player) {
            // Returns true unless all three conditions hold, so a player whose cape is loaded,
            // whose cape part is shown and whose last call returns non-null gets no robe cape.
            return !player.m_108555_()
                    || !player.m_36170_(PlayerModelPart.CAPE)
                    || player.m_108561_() == null;
        }
        return true;
    }

    /**
     * Swings the cape from the interpolated cloak-versus-position deltas, the
     * walk bob and crouching, in the manner of vanilla's cape.
     */
    private void renderCape(PoseStack poseStack, VertexConsumer vertexConsumer, int light,
                            LivingEntity entity, float partialTicks) {
        poseStack.m_85836_();
        // The cape is offset 0.125 along Z before any rotation, so it pivots from that point
        // rather than the body's centre.
        poseStack.m_85837_(0.0, 0.0, 0.125);

        float xRot = 0.0F;
        float zRot = 0.0F;

        if (entity instanceof AbstractClientPlayer player) {
            // Each delta is the interpolated cloak position minus the interpolated entity
            // position, so it is nonzero while the cloak lags behind.
            double deltaX = Mth.m_14139_(partialTicks, player.f_36102_, player.f_36105_)
                    - Mth.m_14139_(partialTicks, player.f_19854_, player.m_20185_());
            double deltaY = Mth.m_14139_(partialTicks, player.f_36103_, player.f_36106_)
                    - Mth.m_14139_(partialTicks, player.f_19855_, player.m_20186_());
            double deltaZ = Mth.m_14139_(partialTicks, player.f_36104_, player.f_36075_)
                    - Mth.m_14139_(partialTicks, player.f_19856_, player.m_20189_());

            // Interpolated body yaw; its sine and cosine project the horizontal deltas onto
            // components relative to the body's facing.
            float bodyRot = player.f_20884_ + (player.f_20883_ - player.f_20884_) * partialTicks;
            double sin = Mth.m_14031_(bodyRot * (float) (Math.PI / 180.0));
            double cos = -Mth.m_14089_(bodyRot * (float) (Math.PI / 180.0));

            // For example, deltaY 0.5 gives 5 degrees, while deltaY -1 gives -10 and is clamped to
            // -6.
            xRot = (float) deltaY * 10.0F;
            xRot = Mth.m_14036_(xRot, -6.0F, 32.0F);
            // For example, deltaX 0.3 with sin 1 and deltaZ 0 gives 30. A negative swing clamps to
            // 0, and any value above 1.5 blocks caps at 150.
            float swing = (float) (deltaX * sin + deltaZ * cos) * 100.0F;
            swing = Mth.m_14036_(swing, 0.0F, 150.0F);
            // The sideways component is clamped to ±20 and later applied only as half, so the roll
            // never exceeds 10 degrees.
            zRot = (float) (deltaX * cos - deltaZ * sin) * 100.0F;
            zRot = Mth.m_14036_(zRot, -20.0F, 20.0F);

            float bob = Mth.m_14179_(partialTicks, player.f_36099_, player.f_36100_);
            // Walk bob: the sine of the interpolated walk distance times 6, scaled by 32 and the
            // bob amount, so it vanishes when bob is zero.
            xRot += Mth.m_14031_(Mth.m_14179_(partialTicks, player.f_19867_, player.f_19787_) * 6.0F) * 32.0F * bob;

            // Crouching tilts the cape 25 degrees further and lifts it 0.1 along Y.
            if (player.m_6047_()) {
                xRot += 25.0F;
                poseStack.m_85837_(0.0, 0.1, 0.0);
            }
            // Half the swing is added last; a swing capped at 150 adds 75 degrees.
            xRot += swing / 2.0F;
        }

        poseStack.m_252781_(Axis.f_252529_.m_252977_(REST_ANGLE + xRot));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(zRot / 2.0F));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - zRot / 2.0F));

        model.renderCape(poseStack, vertexConsumer, light, OverlayTexture.f_118083_);
        // The pop matches the push at the start, so the cape's offsets and rotations don't leak
        // into later layers sharing this pose stack.
        poseStack.m_85849_();
    }
}
