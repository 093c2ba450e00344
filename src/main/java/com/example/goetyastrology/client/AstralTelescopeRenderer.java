/*
 * Draws a lens model on top of each Astral Telescope block and skips it while the block entity
 * reports it is in use. The vertical offset is a sine of the level's game time plus the partial
 * tick, so every telescope in one level bobs in step. The pose is rotated about the block's centre
 * to match the blockstate facing, and the baked model is drawn through the shared item renderer
 * into a buffer taken from Sheets.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.AstralTelescopeBlock;
import com.example.goetyastrology.astrology.AstralTelescopeBlockEntity;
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
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renders the Astral Telescope's lens model over the block, bobbing gently and turned to
 * the block's facing. Nothing is drawn while the telescope is in use.
 */
@OnlyIn(Dist.CLIENT)
public class AstralTelescopeRenderer implements BlockEntityRenderer<AstralTelescopeBlockEntity> {

    public static final ModelResourceLocation LENS_MODEL = new ModelResourceLocation(
            "goety_astrology", "astral_telescope_lens", "inventory");

    /** Gentle sinusoidal bob of the lens. */
    private static final float BOB_HEIGHT = 0.035F;
    /**
     * Phase step per tick: the bob repeats about every 2π/0.08 ≈ 78.5 ticks and peaks at 0.035
     * blocks near tick 19.6.
     */
    private static final float BOB_SPEED = 0.08F;

    private final ItemRenderer itemRenderer;

    public AstralTelescopeRenderer(final BlockEntityRendererProvider.Context ctx) {
        // The item renderer comes from the client instance, not from ctx.
        this.itemRenderer = Minecraft.m_91087_().m_91291_();
    }

    @Override
    public void m_6922_(final AstralTelescopeBlockEntity be, final float partialTick, final PoseStack poseStack,
                       final MultiBufferSource bufferSource, final int packedLight, final int packedOverlay) {
        if (be.isInUse()) {
            return;
        }
        final BakedModel model = Minecraft.m_91087_().m_91304_().m_119422_(LENS_MODEL);
        // Without a level the time base is 0, so only the partial tick moves the lens.
        final float ticks = (be.m_58904_() != null ? be.m_58904_().m_46467_() : 0L) + partialTick;
        final float bob = (float) Math.sin(ticks * BOB_SPEED) * BOB_HEIGHT;

        poseStack.m_85836_();
        // Turn about the block's centre, raised by the bob.
        poseStack.m_85837_(0.5D, bob, 0.5D);
        // The yaw is negated, so EAST (90) turns the model by -90 degrees about Y.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-facingDegrees(be)));
        // Only x and z are undone, so the bob offset stays in the pose.
        poseStack.m_85837_(-0.5D, 0.0D, -0.5D);
        final VertexConsumer vc = bufferSource.m_6299_(Sheets.m_110790_());
        // An empty stack is passed because the model is looked up directly from LENS_MODEL, not
        // from an item.
        this.itemRenderer.m_115189_(model, ItemStack.f_41583_, packedLight, packedOverlay, poseStack, vc);
        poseStack.m_85849_();
    }

    /**
     * Yaw (degrees) matching the blockstate's facing. North, or a state without a facing,
     * is the unrotated default.
     */
    private static float facingDegrees(final AstralTelescopeBlockEntity be) {
        final Direction facing = be.m_58900_().m_61138_(AstralTelescopeBlock.FACING)
                ? be.m_58900_().m_61143_(AstralTelescopeBlock.FACING) : Direction.NORTH;
        // NORTH and the vertical directions fall to the default and add no turn.
        return switch (facing) {
            case SOUTH -> 180.0F;
            case EAST -> 90.0F;
            case WEST -> 270.0F;
            default -> 0.0F;
        };
    }

    @Override
    public int m_142163_() {
        return 96;
    }
}
