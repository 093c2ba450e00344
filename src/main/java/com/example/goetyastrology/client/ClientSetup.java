/*
 * Registers the mod's client-side hooks as Forge's mod-bus loading events fire. On client setup it
 * adds Curios renderers and block render layers. Other handlers register extra baked models, the
 * halo keybind, entity and block-entity renderers, a particle provider and model layer
 * definitions, and add two layers to each player renderer. Each handler touches only the registry
 * its own event hands it. The robe and hood appear twice, as Curios renderers and as layer
 * definitions, and three entity renderers share one texture field.
 */
package com.example.goetyastrology.client;

import com.example.goetyastrology.ModBlockEntities;
import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.ModParticles;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import top.theillusivec4.curios.api.client.CuriosRendererRegistry;

/**
 * Client-only wiring: renderers, models, particles, keybinds and Curios
 * renderers.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class ClientSetup {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers these calls to the main thread, because the setup event itself may be
        // dispatched on a worker thread alongside other mods.
        event.enqueueWork(() -> {
            // The same two items also get layer definitions in onRegisterLayerDefinitions, so keep
            // both lists in step when adding another wearable.
            CuriosRendererRegistry.register(ModItems.STAR_ROBE.get(), StarRobeRenderer::new);
            CuriosRendererRegistry.register(ModItems.STARCALLING_HOOD.get(), StarcallingHoodRenderer::new);

            // Cutout render type so the transparent parts of these textures are discarded.
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.STAR_CRYSTAL_CROP.get(), RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.MOONFLOWER.get(),        RenderType.m_110463_());
            ItemBlockRenderTypes.setRenderLayer(ModBlocks.ASTRAL_TELESCOPE.get(),  RenderType.m_110463_());
        });
    }

    /**
     * Models used directly by renderers and layers rather than by any block or
     * item, so they have to be registered to be baked.
     */
    @SubscribeEvent
    public static void onRegisterAdditionalModels(ModelEvent.RegisterAdditional event) {
        event.register(StarlightStaffRenderer.BASE_MODEL);
        event.register(StarlightStaffRenderer.CORE_MODEL);
        event.register(StarlightStaffRenderer.GLOW_MODEL);
        event.register(SealedShardRenderer.GEO_MODEL);
        // LunarGraceLayer is also added to every player renderer in onAddLayers, so this model has
        // to be baked for that layer to draw it.
        event.register(LunarGraceLayer.GEO_MODEL);

        event.register(AstralTelescopeRenderer.LENS_MODEL);
        event.register(AstralCompassRenderer.DIAL_MODEL);
        event.register(AstralCompassRenderer.NEEDLE_MODEL);
        // The altar's five models are separate entries, one per part, so adding or removing a part
        // needs a matching line here.
        event.register(TributeAltarRenderer.CORE_MODEL);
        event.register(TributeAltarRenderer.CROSS_MODEL);
        event.register(TributeAltarRenderer.RING_OUTER_MODEL);
        event.register(TributeAltarRenderer.RING_MIDDLE_MODEL);
        event.register(TributeAltarRenderer.RING_INNER_MODEL);
    }

    @SubscribeEvent
    public static void onRegisterKeys(RegisterKeyMappingsEvent event) {
        // The mapping object must already exist when this event fires, and registering it here is
        // what makes it show up in the controls screen.
        event.register(ModKeybinds.ACTIVATE_HALO);
    }

    /**
     * Entity and block-entity renderers.
     */
    @SubscribeEvent
    public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.FOCUS_LENS.get(), FocusLensRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ASTRAL_TELESCOPE.get(), AstralTelescopeRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TRIBUTE_ALTAR.get(), TributeAltarRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.MOON_BOMBER.get(), MoonBomberRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.CELESTIAL_CONFUSER.get(), CelestialConfuserRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.ASTROLOGER.get(), AstrologerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.FROST_REMNANT.get(), FrostRemnantRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.COMET.get(), CometRenderer::new);
        // Solar and madness bolts share BoltRenderer and BOLT_TEXTURE and differ only in the three
        // trailing constructor arguments, which is why a lambda is used instead of a constructor
        // reference.
        event.registerEntityRenderer(ModEntityTypes.SOLAR_BOLT.get(),
                context -> new BoltRenderer<>(context, BOLT_TEXTURE, 0xFFC24A, 0.7F, 20F));
        event.registerEntityRenderer(ModEntityTypes.ASTEROID.get(), AsteroidRenderer::new);
        // The black hole renderer is handed the same BOLT_TEXTURE as the two bolt renderers.
        event.registerEntityRenderer(ModEntityTypes.BLACK_HOLE.get(),
                context -> new BlackHoleRenderer(context, BOLT_TEXTURE));
        event.registerEntityRenderer(ModEntityTypes.QUASAR.get(), QuasarRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.TAISUI_HAUL.get(), TaisuiHaulRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.TAISUI_DAGGER.get(), TaisuiDaggerRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.SWORD_WAVE.get(), SwordWaveRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.LUNATIC_GARGOYLE.get(), LunaticGargoyleRenderer::new);
        event.registerEntityRenderer(ModEntityTypes.MADNESS_BOLT.get(),
                context -> new BoltRenderer<>(context, BOLT_TEXTURE, 0xC8202E, 0.55F, 14F));
    }

    /**
     * This field is declared below its first use, but as a static field it is set when the class
     * initialises, before any handler can run, so the renderer lambdas never see it null.
     */
    private static final ResourceLocation BOLT_TEXTURE =
            new ResourceLocation("goety_astrology", "textures/entity/bolt.png");

    @SubscribeEvent
    public static void onRegisterParticleProviders(RegisterParticleProvidersEvent event) {
        // Provider::new receives the sprite set Forge fills from the particle's definition, so the
        // provider never loads textures itself.
        event.registerSpriteSet(ModParticles.STARLIGHT_GLIMMER.get(), StarlightGlimmerParticle.Provider::new);
    }

    /**
     * Layer definitions for the entity and Curios models.
     */
    @SubscribeEvent
    public static void onRegisterLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(StarRobeRenderer.MODEL_LAYER, StarRobeRenderer::createLayer);
        event.registerLayerDefinition(StarcallingHoodRenderer.MODEL_LAYER, StarcallingHoodRenderer::createLayer);
        event.registerLayerDefinition(CelestialConfuserModel.MODEL_LAYER, CelestialConfuserModel::createBodyLayer);
        event.registerLayerDefinition(AstrologerModel.MODEL_LAYER, AstrologerModel::m_170689_);
        event.registerLayerDefinition(FrostRemnantModel.MODEL_LAYER, FrostRemnantModel::createBodyLayer);
        event.registerLayerDefinition(CometModel.MODEL_LAYER, CometModel::createBodyLayer);
        event.registerLayerDefinition(BoltModel.MODEL_LAYER, BoltModel::createBodyLayer);
        event.registerLayerDefinition(LunaticGargoyleModel.MODEL_LAYER, LunaticGargoyleModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // Each player model variant named by getSkins has its own renderer, so the layers must be
        // added once per skin or players using that variant would render without them.
        for (String skin : event.getSkins()) {
            LivingEntityRenderer<? extends Player, ?> renderer = event.getSkin(skin);
            // getSkin is typed as LivingEntityRenderer, so this pattern match narrows the type and
            // also skips any entry that is not a PlayerRenderer, including null.
            if (renderer instanceof PlayerRenderer playerRenderer) {
                // The halo layer is handed to m_115326_ before the grace layer, and both are added
                // to every player skin renderer found above.
                playerRenderer.m_115326_(new LunaticHaloLayer(playerRenderer));
                playerRenderer.m_115326_(new LunarGraceLayer(playerRenderer));
            }
        }
    }
}
