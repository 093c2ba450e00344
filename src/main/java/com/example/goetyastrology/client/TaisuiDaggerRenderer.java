package com.example.goetyastrology.client;

import com.example.goetyastrology.taisui.TaisuiDaggerEntity;
import com.example.goetyastrology.taisui.TaisuiHaulEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Draws a taisui dagger as a swaying chain running up from its anchor, the
 * fanged dagger blade rocking with the haul's strain, and the hauled payload
 * hanging below it while carried.
 */
public class TaisuiDaggerRenderer extends EntityRenderer<TaisuiDaggerEntity> {

    private static final ResourceLocation FANGED_DAGGER =
            new ResourceLocation("goety", "fanged_dagger");

    /** Roll that stands the dagger sprite upright. */
    private static final float BLADE_UPRIGHT = -45.0F;
    /** Scale of the dagger sprite. */
    private static final float BLADE_SCALE = 0.95F;
    /** Scale of the payload sprite. */
    private static final float LUMP_SCALE = 2.3F;
    /** Peak rocking of the blade in degrees, at full strain. */
    private static final float BLADE_ROCK = 9.0F;

    private final ItemRenderer items;
    private final BlockRenderDispatcher blocks;
    /**
     * The chain uses the block's default state. Every link draws the same state.
     */
    private final BlockState chain = Blocks.f_50184_.m_49966_();
    /**
     * This stays empty until the first successful resolve and is then cached. While the id is
     * unregistered, the lookup is retried every frame.
     */
    private ItemStack blade = ItemStack.f_41583_;

    public TaisuiDaggerRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.items = context.m_174025_();
        this.blocks = context.m_234597_();
        this.f_114477_ = 0.0F;
    }

    @Override
    public ResourceLocation m_5478_(TaisuiDaggerEntity entity) {
        // Everything drawn here is a block or item model, so the block atlas is reported.
        return TextureAtlas.f_118259_;
    }

    @Override
    public void m_7392_(TaisuiDaggerEntity entity, float entityYaw, float partialTick,
                        PoseStack pose, MultiBufferSource buffer, int light) {
        super.m_7392_(entity, entityYaw, partialTick, pose, buffer, light);
        float age = entity.f_19797_ + partialTick;
        // The interpolated y matches the drawn position, so the chain, blade and payload offsets
        // line up with it.
        double y = Mth.m_14139_(partialTick, entity.f_19855_, entity.m_20186_());
        float strain = TaisuiHaulEntity.strain(age);

        // Chain from the anchor up to the entity, no higher than the plane.
        renderChain(pose, buffer, light, entity.anchorY() - y,
                Math.min(0.0, entity.planeY() - y), age, strain);

        if (entity.bladeVisible(y)) {
            renderBlade(entity, pose, buffer, light, age, strain);
        }
        // The payload hangs below the entity and shows once that point is at or
        // under the plane (with a small margin).
        final double LOAD_DROP = 0.85;
        // For example, with planeY 64 the payload shows once y ≤ 64 + 0.2 - 0.85 = 63.35.
        if (entity.hasLump() && y + LOAD_DROP <= entity.planeY() + 0.2) {
            renderLump(entity, pose, buffer, light, age);
        }
    }

    /** Stacks chain blocks from {@code bottom} to {@code top} (relative to the
     *  entity), squeezed vertically to fit whole links, sliding with the haul's
     *  chain feed and swaying more under strain. */
    private void renderChain(PoseStack pose, MultiBufferSource buffer, int light, double bottom, double top,
                             float age, float strain) {
        double span = top - bottom;
        // Spans of 0.05 blocks or less draw nothing, including an anchor at or above the top.
        if (span <= 0.05) return;
        // links is span rounded up, at least 1. For example, span 2.4 gives 3 links with a squeeze
        // of 0.8.
        int links = Math.max(1, Mth.m_14165_(span));
        float squeeze = (float) (span / links);
        double feed = TaisuiHaulEntity.chainFeed(age);
        // slide is the fractional feed in [0, 1). It shifts the chain down by up to one link, so
        // the links appear to move.
        float slide = (float) (feed - Math.floor(feed));
        pose.m_85836_();
        // The -0.5 offsets centre the chain block on the entity in x and z.
        pose.m_85837_(-0.5, bottom - slide * squeeze, -0.5);
        pose.m_85841_(1.0F, squeeze, 1.0F);
        // The loop draws links + 1 blocks, so the extra link fills the gap that the slide opens at
        // the top.
        for (int i = 0; i <= links; i++) {
            pose.m_85836_();
            // The phase offset is 1.3 per link. Sway is scaled by 0.4 at strain 0 and by 1.3 at
            // strain 1.
            float lean = TaisuiHaulEntity.sway(age, i * 1.3F) * (0.4F + 0.9F * strain);
            // The y offset of i is in squeezed units, so it places link i at i * squeeze blocks.
            pose.m_252880_(lean, i, lean * 0.7F);
            blocks.m_110912_(chain, pose, buffer, light, OverlayTexture.f_118083_);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /** The fanged dagger, resolved lazily by id so nothing is drawn when the
     *  item is not registered; it rocks with the haul's strain. */
    private void renderBlade(TaisuiDaggerEntity entity, PoseStack pose, MultiBufferSource buffer,
                             int light, float age, float strain) {
        if (blade.m_41619_()) {
            blade = resolve(FANGED_DAGGER);
            if (blade.m_41619_()) return;
        }
        pose.m_85836_();
        // A fixed 30 degree yaw is applied before the strain-driven rock about X.
        pose.m_252781_(Axis.f_252436_.m_252977_(30.0F));
        pose.m_252781_(Axis.f_252529_.m_252977_(
                Mth.m_14031_(age * 1.6F) * BLADE_ROCK * strain));
        renderSprite(entity, pose, buffer, light, blade, BLADE_SCALE, BLADE_UPRIGHT);
        pose.m_85849_();
    }

    /** The hauled payload, slowly spinning and tilting above the entity origin. */
    private void renderLump(TaisuiDaggerEntity entity, PoseStack pose, MultiBufferSource buffer,
                            int light, float age) {
        ItemStack loot = entity.payload();
        if (loot.m_41619_()) return;
        pose.m_85836_();
        pose.m_85837_(0.0, 0.85, 0.0);
        pose.m_252781_(Axis.f_252436_.m_252977_(age * 1.4F));
        pose.m_252781_(Axis.f_252529_.m_252977_(
                Mth.m_14031_(age * 0.09F) * 12.0F));
        renderSprite(entity, pose, buffer, light, loot, LUMP_SCALE, 0.0F);
        pose.m_85849_();
    }

    /** Draws an item in the FIXED display context, scaled and optionally rolled. */
    private void renderSprite(TaisuiDaggerEntity entity, PoseStack pose, MultiBufferSource buffer,
                              int light, ItemStack stack, float scale, float roll) {
        pose.m_85836_();
        // A zero roll skips the rotation, which the payload relies on.
        if (roll != 0.0F) pose.m_252781_(Axis.f_252403_.m_252977_(roll));
        pose.m_85841_(scale, scale, scale);
        this.items.m_269128_(stack, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_,
                pose, buffer, entity.m_9236_(), 0);
        pose.m_85849_();
    }

    private static ItemStack resolve(ResourceLocation id) {
        return ForgeRegistries.ITEMS.containsKey(id)
                ? new ItemStack(ForgeRegistries.ITEMS.getValue(id)) : ItemStack.f_41583_;
    }
}
