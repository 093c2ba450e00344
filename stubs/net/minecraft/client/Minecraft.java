// Stand-in for Minecraft's client (not the real game): holds the client level, local player, options, sounds, window and renderers.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.mojang.math.Axis;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.joml.Matrix4f;

/**
 * Imitates the game client in tests as a lazily made singleton with a fixed window size. Join
 * builds a client view straight from a server level. Tick and frame post Forge's tick, camera,
 * FOV, fog, level-stage and HUD events in a fixed order. The HUD pass draws no vanilla overlay
 * itself.
 */
public class Minecraft {
    public static final boolean f_91002_ = false;
    private static Minecraft instance;

    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Options f_91066_ = new Options();
    public Screen f_91080_;
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    /** Set by the frame driver. */
    public boolean paused;
    public float frameTime;
    /** What the last frame worked out: FOV in degrees, camera roll, fog colour, frames drawn, its HUD. */
    public float fov = 70.0F, cameraRoll;
    public float[] fogColour = {0, 0, 0};
    public int frames;
    public GuiGraphics lastGui;

    private final Window window = new Window(854, 480);
    private final RenderTarget mainTarget = new TextureTarget(854, 480, true, f_91002_);
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final ModelManager modelManager = new ModelManager();
    private final ItemRenderer itemRenderer = new ItemRenderer(modelManager);
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final TextureManager textureManager = new TextureManager(TextureAtlas.f_118259_);
    private final ParticleEngine particleEngine = new ParticleEngine(textureManager);
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();

    /**
     * Here the client is made on the first call and reset can drop it, whereas the game creates
     * its client once at startup.
     */
    public static synchronized Minecraft m_91087_() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    /** Drops the client (a new one is made on the next getInstance). */
    public static synchronized void reset() {
        instance = null;
    }

    public boolean m_91104_() {
        return paused;
    }

    public float m_91296_() {
        return frameTime;
    }

    public Window m_91268_() {
        return window;
    }

    public RenderTarget m_91385_() {
        return mainTarget;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public MusicManager m_91397_() {
        return musicManager;
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public ModelManager m_91304_() {
        return modelManager;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public BlockRenderDispatcher blockRenderer() {
        return blockRenderer;
    }

    public BlockEntityRenderDispatcher m_167982_() {
        return blockEntityRenderDispatcher;
    }

    public EntityRenderDispatcher entityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public TextureManager textureManager() {
        return textureManager;
    }

    public ParticleEngine particleEngine() {
        return particleEngine;
    }

    public EntityModelSet m_167973_() {
        return entityModels;
    }

    /** Enters a server level as the given server player: a client view of the level and a local player following it. */
    public void join(Level level, Player player) {
        // The client level is built directly from the server level, not from network packets.
        if (f_91073_ != null) f_91073_.disconnect();
        ClientLevel view = new ClientLevel((ServerLevel) level);
        LocalPlayer local = new LocalPlayer(view, player.m_36316_());
        local.follow(player);
        view.showAs(player, local);
        view.tick();
        f_91073_ = view;
        f_91074_ = local;
        f_91063_.m_109153_().setEntity(local);
    }

    /** Leaves the level; the client goes on ticking without one, as on the title screen. */
    public void leave() {
        if (f_91073_ != null) f_91073_.disconnect();
        f_91073_ = null;
        f_91074_ = null;
        soundManager.stopAll();
        tick();
    }

    /** One client tick, after the server's: the level view, sounds and particles, between the two ClientTickEvents. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        // When the followed server player moves to another level, the client rejoins, which stands
        // in for the game's respawn and dimension-change packets.
        if (f_91074_ != null && f_91074_.source() != null && f_91073_ != null
                && f_91074_.source().m_9236_() != f_91073_.server()) {
            join(f_91074_.source().m_9236_(), f_91074_.source());
        }
        if (f_91073_ != null && !paused) f_91073_.tick();
        soundManager.tick();
        particleEngine.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private static int light(ClientLevel level, BlockPos pos) {
        // Sky light has level.f_46425_ subtracted before packing, whereas the game packs raw sky
        // light and applies darkening in its lightmap.
        return level.blockLight(pos) << 4 | Math.max(0, level.skyLight(pos) - level.f_46425_) << 20;
    }

    /** One frame: camera and view events, the level stages with entities and block entities drawn, the held items, then the HUD. */
    public void frame(float partialTick) {
        frameTime = partialTick;
        frames++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
        ClientLevel level = f_91073_;
        LocalPlayer player = f_91074_;
        if (level != null && player != null) {
            Camera camera = f_91063_.m_109153_();
            Vec3 eye = new Vec3(player.f_19854_ + (player.m_20185_() - player.f_19854_) * partialTick,
                    player.f_19855_ + (player.m_20186_() - player.f_19855_) * partialTick + player.m_20192_(),
                    player.f_19856_ + (player.m_20189_() - player.f_19856_) * partialTick);
            float yaw = player.f_19859_ + (player.m_146908_() - player.f_19859_) * partialTick;
            float pitch = player.f_19860_ + (player.m_146909_() - player.f_19860_) * partialTick;
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, partialTick, yaw, pitch, 0.0F);
            MinecraftForge.EVENT_BUS.post(angles);
            camera.set(eye, angles.getYaw(), angles.getPitch());
            cameraRoll = angles.getRoll();
            ComputeFovModifierEvent fovEvent = new ComputeFovModifierEvent(player, 1.0F);
            MinecraftForge.EVENT_BUS.post(fovEvent);
            fov = f_91066_.fov * fovEvent.getNewFovModifier();
            // The fog colour is a fixed sky tint scaled by time of day, not taken from biome or
            // weather as in the game.
            float day = Math.max(0.0F, Math.min(1.0F, (float) Math.cos(level.m_46942_(partialTick) * Math.PI * 2.0) * 2.0F + 0.5F));
            ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(camera, partialTick,
                    0.7529F * day * 0.94F + 0.06F, 0.8471F * day * 0.94F + 0.06F, day * 0.91F + 0.09F);
            MinecraftForge.EVENT_BUS.post(fog);
            fogColour = new float[]{fog.getRed(), fog.getGreen(), fog.getBlue()};
            Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(fov),
                    (float) window.m_85441_() / window.m_85442_(), 0.05F, 1024.0F);
            RenderSystem.setProjectionMatrix(projection, VertexSorting.DISTANCE_TO_ORIGIN);
            PoseStack pose = new PoseStack();
            pose.m_252781_(Axis.f_252403_.m_252977_(cameraRoll));
            pose.m_252781_(Axis.f_252529_.m_252977_(camera.xRot()));
            pose.m_252781_(Axis.f_252436_.m_252977_(camera.yRot() + 180.0F));
            var buffers = renderBuffers.m_110104_();
            // All stage events come in one pass. Entities and block entities are drawn just before
            // their AFTER_ stage, and terrain, sky and particles are never drawn.
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                if (stage == RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
                    for (Entity e : level.m_104735_()) {
                        // Culling uses only a fixed 64-block distance (4096 squared), with no
                        // frustum check or per-entity render distance.
                        if (e == player || e.m_20182_().m_82557_(eye) > 64 * 64) continue;
                        entityRenderDispatcher.render(e, camera, partialTick, pose, buffers, light(level, e.m_20183_()));
                    }
                    buffers.endBatch();
                } else if (stage == RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES) {
                    for (BlockEntity be : level.allBlockEntities()) {
                        BlockPos at = be.m_58899_();
                        Vec3 centre = new Vec3(at.m_123341_() + 0.5, at.m_123342_() + 0.5, at.m_123343_() + 0.5);
                        pose.m_85836_();
                        pose.m_85837_(at.m_123341_() - eye.f_82479_, at.m_123342_() - eye.f_82480_, at.m_123343_() - eye.f_82481_);
                        blockEntityRenderDispatcher.render(be, Math.sqrt(centre.m_82557_(eye)), partialTick, pose, buffers, light(level, at));
                        pose.m_85849_();
                    }
                    buffers.endBatch();
                }
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, projection, frames, partialTick, camera));
            }
            buffers.endBatch();
            if (!f_91066_.f_92062_ && !player.m_5833_()) {
                // The held items, in first person.
                for (InteractionHand hand : InteractionHand.values()) {
                    itemRenderer.m_269128_(player.m_21120_(hand), hand == InteractionHand.MAIN_HAND
                                    ? ItemDisplayContext.FIRST_PERSON_RIGHT_HAND : ItemDisplayContext.FIRST_PERSON_LEFT_HAND,
                            light(level, player.m_20183_()), OverlayTexture.f_118083_, new PoseStack(), buffers, level, player.m_19879_());
                }
                buffers.endBatch();
            }
            if (!f_91066_.f_92062_ || f_91080_ != null) {
                GuiGraphics gui = new GuiGraphics(this, buffers);
                if (!MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(window, gui, partialTick))) {
                    // Vanilla overlays draw nothing here. Each one only gets its Pre event and,
                    // unless that is cancelled, its Post event.
                    for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                        if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, gui, partialTick, overlay.type()))) {
                            MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, gui, partialTick, overlay.type()));
                        }
                    }
                    MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, gui, partialTick));
                }
                gui.m_280262_();
                lastGui = gui;
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
    }
}
