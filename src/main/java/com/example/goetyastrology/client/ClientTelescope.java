package com.example.goetyastrology.client;

import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.OpenSky;
import com.example.goetyastrology.astrology.AstralCompassItem;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.StarChart;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * The telescope on the eye: zooms the view, draws the scope mask and the sky readouts around it,
 * and reveals the bodies that need the lens once they are held in sight long enough (the bodies
 * themselves are drawn by {@link ClientStarChart}).
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientTelescope {

    /** The scope mask texture. */
    private static final ResourceLocation SCOPE =
        new ResourceLocation("goety_astrology", "textures/misc/telescope_scope.png");

    /** FOV multiplier at full zoom. */
    private static final float ZOOM = 0.1F;

    /** Ticks of use until the telescope is fully zoomed in. */
    private static final float ZOOM_TICKS = 8.0F;
    
    /** The margin kept between the overlay text and the screen edge. */
    private static final int MARGIN = 4;
    /**
     * Colour of the bearing and altitude readouts at the left edge.
     */
    private static final int BRASS = 0xC8A24A;
    /** Ticks a body must be held under the glass before it reads as seen. */
    private static final int REVEAL_TICKS = 40;
    /** How long revealed bodies linger after the telescope comes down. */
    private static final int FADE_TICKS = 20;
    /** Pixels between the scope frame and the star list beside it. */
    private static final int GAP = 4;
    /** The widest position readout; the star list needs at least this much room. */
    private static final String WIDEST_FIX = "360\u00b0 +90\u00b0";
    /** Bodies in the star list - sky blue. */
    private static final int STAR = 0x55FFFF;
    /** The body the compass points at. */
    private static final int NEEDLE = 0xFFFF55;
    /**
     * Colour of the star-list positions and of the empty-sky note.
     */
    private static final int DIM = 0xAAAAAA;
    
    /** The lens-only bodies revealed in this viewing, by id (cleared once the linger runs out). */
    private static final Set<String> revealed = new HashSet<>();
    /** The body currently held under the glass, and for how long. */
    @Nullable
    private static String staring;
    /**
     * Counts consecutive ticks on the body in staring. It restarts at 1 when the aimed body
     * changes.
     */
    private static int stareTicks;
    /** Ticks the revealed bodies have left, once the glass is down. */
    private static int linger;

    /**
     * Only static handlers and state; never instantiated.
     */
    private ClientTelescope() {}

    /** Alpha for a charted body's sprites right now: 1 once it is in the scope, easing out after a scan. */
    public static float revealAlpha(CelestialBody body, float partialTick) {
        if (!body.needsLens()) return 1.0F;
        if (!revealed.contains(body.id())) return 0.0F;
        if (isScoping()) return 1.0F;
        // Between ticks the fade is interpolated. For example, linger 10 at partial tick 0.5 gives
        // 9.5 / 20 = 0.475.
        return Mth.m_14036_((linger - partialTick) / FADE_TICKS, 0.0F, 1.0F);
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, so stareTicks and linger count whole ticks.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        // Without the telescope raised at a readable sky, the stare resets and the reveal fades.
        if (player == null || level == null || !raised(player) || !StarChart.skyIsReadable(level)) {
            staring = null;
            stareTicks = 0;
            fade();
            return;
        }
        // Every tick with the glass up at a readable sky refills the linger, so the countdown only
        // starts once that ends.
        linger = FADE_TICKS;
        Vec3 look = player.m_20252_(1.0F);
        CelestialBody body = StarChart.aimedAt(level, look, true, 0.0F);
        if (body == null || !body.needsLens()) {
            // Nothing in sight that the lens would reveal.
            staring = null;
            stareTicks = 0;
            // Looking away resets the stare but keeps the bodies already revealed. The linger
            // isn't counting down here either.
            return;
        }
        String id = body.id();
        if (id.equals(staring)) {
            // Reveals on the 40th consecutive tick, because the first tick sets the count to 1. At
            // 20 ticks per second that is two seconds. Adding an already revealed id changes
            // nothing.
            if (++stareTicks >= REVEAL_TICKS) revealed.add(id);
        } else {
            staring = id;
            stareTicks = 1;
        }
    }

    /** Lets the last scan go once the glass is down and its ticks run out. */
    private static void fade() {
        // Counts down only while positive and clears once, on the tick linger reaches 0. Later
        // calls do nothing until the glass is raised again.
        if (linger > 0 && --linger <= 0) {
            revealed.clear();
        }
    }

    /** Whether the telescope is raised to the eye right now. */
    public static boolean isScoping() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && raised(player);
    }

    private static boolean raised(Player player) {
        return player.m_6117_()
            && player.m_21211_().m_150930_(ModItems.ASTRAL_TELESCOPE_LENS.get());
    }

    /** 0 when not scoping, rising linearly to 1 over {@link #ZOOM_TICKS} ticks of use. */
    private static float zoomProgress() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null || !raised(player)) return 0.0F;
        // Ticks since use began: the item's use duration minus the ticks remaining. For example, 4
        // ticks held gives 0.5 and 8 or more gives 1.
        int ticksHeld = player.m_21211_().m_41779_() - player.m_21212_();
        return Mth.m_14036_(ticksHeld / ZOOM_TICKS, 0.0F, 1.0F);
    }

    /** Side of the square scope frame: from 1.6 times the smaller screen side down to 1 as the zoom completes. */
    private static int frameSize(int screenWidth, int screenHeight, float progress) {
        // On a 240-pixel smaller side: 384 at progress 0, 312 at 0.5 and 240 at 1.
        return Math.round(Math.min(screenWidth, screenHeight) * Mth.m_14179_(progress, 1.6F, 1.0F));
    }

    @SubscribeEvent
    public static void onComputeFov(ComputeFovModifierEvent event) {
        float progress = zoomProgress();
        if (progress <= 0.0F) return;
        // Multiplies onto whatever modifier is already set. At full zoom the FOV is a tenth; at
        // 0.5 it is 0.55.
        event.setNewFovModifier(event.getNewFovModifier() * Mth.m_14179_(progress, 1.0F, ZOOM));
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // Piggybacks on the spyglass overlay slot. It draws only while the telescope has some
        // zoom.
        if (event.getOverlay() != VanillaGuiOverlay.SPYGLASS.type()) return;
        float progress = zoomProgress();
        if (progress <= 0.0F) return;
        int width = event.getWindow().m_85445_();
        int height = event.getWindow().m_85446_();
        GuiGraphics guiGraphics = event.getGuiGraphics();
        // The mask goes first so the readouts are drawn on top of its black bands.
        drawMask(guiGraphics, width, height, progress);
        drawBearing(guiGraphics, height, event.getPartialTick());
        drawStarList(guiGraphics, width, height, progress, event.getPartialTick());
        drawReading(guiGraphics, width, height, event.getPartialTick());
    }

    /**
     * With the GUI hidden (F1) the overlay events don't fire, so the scope mask is drawn at the end
     * of the render tick instead: switch to a GUI projection, draw, then restore the previous one.
     */
    @SubscribeEvent
    public static void onRenderTick(TickEvent.RenderTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (event.phase == TickEvent.Phase.END && mc.f_91073_ != null && mc.f_91080_ == null
                && mc.f_91066_.f_92062_) {
            float progress = zoomProgress();
            if (progress <= 0.0F) return;
            Window window = mc.m_91268_();
            float farClip = ForgeHooksClient.getGuiFarPlane();
            // Orthographic projection in scaled GUI units. The z shift applied below pairs with
            // these near and far planes.
            Matrix4f gui = new Matrix4f().setOrtho(0.0F,
                (float) (window.m_85441_() / window.m_85449_()),
                (float) (window.m_85442_() / window.m_85449_()), 0.0F, 1000.0F, farClip);
            // Copied before being replaced so the restore uses the previous values.
            Matrix4f restoreProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
            VertexSorting restoreSorting = RenderSystem.getVertexSorting();
            RenderSystem.setProjectionMatrix(gui, VertexSorting.f_276633_);
            PoseStack modelView = RenderSystem.getModelViewStack();
            // The push here and the pop in finally must stay paired, or the model-view stack is
            // left unbalanced.
            modelView.m_85836_();
            modelView.m_166856_();
            modelView.m_85837_(0.0D, 0.0D, 1000.0F - farClip);
            RenderSystem.applyModelViewMatrix();
            try {
                GuiGraphics guiGraphics = new GuiGraphics(mc, mc.m_91269_().m_110104_());
                drawMask(guiGraphics, window.m_85445_(), window.m_85446_(), progress);
                // Must run before the finally block restores the matrices, while the GUI
                // projection is still active.
                guiGraphics.m_280262_();
            } finally {
                modelView.m_85849_();
                RenderSystem.applyModelViewMatrix();
                RenderSystem.setProjectionMatrix(restoreProjection, restoreSorting);
            }
        }
    }

    /** Draws the scope texture centred on the screen and blacks out the screen around it. */
    private static void drawMask(GuiGraphics guiGraphics, int width, int height, float progress) {
        int size = frameSize(width, height, progress);
        // When the frame is larger than the screen, left and top go negative and the texture
        // overhangs the edges.
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        int right = left + size;
        int bottom = top + size;

        RenderSystem.enableBlend();
        guiGraphics.m_280398_(SCOPE, left, top, -90, 0.0F, 0.0F, size, size, size, size);
        RenderSystem.disableBlend();

        // Fill the bands above/below and left/right of the frame.
        int black = 0xFF000000;
        // A band is filled only where there is a gap. The top and bottom bands are equal apart
        // from the integer division.
        if (top > 0) {
            guiGraphics.m_280509_(0, 0, width, top, black);
            guiGraphics.m_280509_(0, bottom, width, height, black);
        }
        if (left > 0) {
            guiGraphics.m_280509_(0, top, left, bottom, black);
            guiGraphics.m_280509_(right, top, width, bottom, black);
        }
    }

    /** The bearing and altitude of the look direction, at the left edge. */
    private static void drawBearing(GuiGraphics guiGraphics, int height, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        if (player == null) return;

        Vec3 look = player.m_20252_(partialTick);
        // 0 degrees faces -z and 90 degrees faces +x. Adding 360 before the modulo turns -90 into
        // 270.
        double bearing = (Math.toDegrees(Math.atan2(look.f_82479_, -look.f_82481_)) + 360.0D) % 360.0D;
        // The bounds keep asin's argument within -1..1, where rounding could otherwise push it out
        // and give NaN.
        double altitude = Math.toDegrees(Math.asin(Mth.m_14008_(look.f_82480_, -1.0D, 1.0D)));
        Component direction = Component.m_237115_("command.goety_astrology.direction."
                + Direction.m_122364_(player.m_146908_()).m_7912_());

        int line = mc.f_91062_.f_92710_ + 2;
        // The two readout lines sit either side of the screen's vertical centre.
        int y = height / 2 - line;
        guiGraphics.m_280614_(mc.f_91062_,
                Component.m_237110_("info.goety_astrology.telescope.bearing",
                    String.format(Locale.ROOT, "%.1f", bearing), direction),
                MARGIN, y, BRASS, false);
        guiGraphics.m_280614_(mc.f_91062_,
                Component.m_237110_("info.goety_astrology.telescope.altitude",
                    String.format(Locale.ROOT, "%+.1f", altitude)),
                MARGIN, y + line, BRASS, false);

    }

    /**
     * The star list to the right of the scope frame: every body in the sky with its bearing and
     * altitude, the Compass target marked. Shown only while an Astral Compass is carried.
     */
    private static void drawStarList(GuiGraphics guiGraphics, int width, int height, float progress,
            float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;
        ClientLevel level = mc.f_91073_;
        if (player == null || level == null) return;

        ItemStack compass = carriedCompass(player);
        if (compass.m_41619_()) return;

        int size = frameSize(width, height, progress);
        // The column starts GAP pixels right of the frame. If the frame overhangs the screen, the
        // strip comes out negative and the list is skipped.
        int from = (width - size) / 2 + size + GAP;
        int to = width - GAP;
        int strip = to - from;
        // Not enough room beside the frame for a readout.
        if (strip < mc.f_91062_.m_92895_(WIDEST_FIX)) return;

        int line = mc.f_91062_.f_92710_ + 2;
        List<CelestialBody> up = AstralCompassItem.inSky(level);
        if (up.isEmpty()) {
            guiGraphics.m_280554_(mc.f_91062_, AstralCompassItem.nothing(level),
                from, height / 2 - line, strip, DIM);
            return;
        }

        // Each row is laid out once, so the whole column can be centred vertically before drawing.
        CelestialBody needle = AstralCompassItem.target(compass);
        List<Entry> entries = new ArrayList<>();
        int total = 0;
        for (CelestialBody body : up) {
            Entry entry = layOut(mc.f_91062_, level, body, body == needle, partialTick, strip);
            entries.add(entry);
            total += entry.lines() * line;
        }
        // The column is centred, but never starts above MARGIN. A list taller than the screen runs
        // off the bottom.
        int y = Math.max(MARGIN, (height - total) / 2);
        for (Entry entry : entries) {
            for (int i = 0; i < entry.name.size(); i++) {
                guiGraphics.m_280649_(mc.f_91062_, entry.name.get(i), from, y + i * line,
                    entry.colour, false);
            }
            // The position is right-aligned on the last name line if it fits there, otherwise on
            // its own line beneath the name.
            int fixLine = entry.sameLine ? entry.name.size() - 1 : entry.name.size();
            guiGraphics.m_280614_(mc.f_91062_, entry.fix,
                to - mc.f_91062_.m_92852_(entry.fix), y + fixLine * line, DIM, false);
            y += entry.lines() * line;
        }
    }

    /** One body's row in the star list. */
    private static final class Entry {
        /** The name, wrapped at the column's edge. */
        private List<FormattedCharSequence> name;
        /** Bearing and altitude, ready to draw. */
        private Component fix;
        /** Whether the position shares the name's last line, or hangs beneath it. */
        private boolean sameLine;
        private int colour;

        /** The rows this body takes. */
        private int lines() {
            return name.size() + (sameLine ? 0 : 1);
        }
    }

    private static Entry layOut(Font font, ClientLevel level, CelestialBody body, boolean marked,
            float partialTick, int strip) {
        Component name = marked
                ? Component.m_237113_("\u27A4 ").m_7220_(Component.m_237115_(body.nameKey()))
                : Component.m_237115_(body.nameKey());
        Entry entry = new Entry();
        entry.fix = fix(level, body, partialTick);
        entry.colour = marked ? NEEDLE : STAR;
        // Measures the unwrapped name. If the name needs wrapping, this sum exceeds the strip and
        // the position goes beneath it.
        entry.sameLine = font.m_92852_(name) + MARGIN + font.m_92852_(entry.fix) <= strip;
        entry.name = font.m_92923_(name, strip);
        return entry;
    }

    /** Where a body stands right now: bearing and signed altitude, or a note that it is below the sky. */
    private static Component fix(ClientLevel level, CelestialBody body, float partialTick) {
        Vec3 direction = StarChart.direction(level, body, partialTick);
        if (direction == null) return Component.m_237115_("command.goety_astrology.sky.below");

        // Rounding can turn 359.6 into 360, which is why WIDEST_FIX uses 360 degrees.
        long bearing = Math.round((Math.toDegrees(Math.atan2(direction.f_82479_, -direction.f_82481_)) + 360.0D) % 360.0D);
        long altitude = Math.round(Math.toDegrees(Math.asin(Mth.m_14008_(direction.f_82480_, -1.0D, 1.0D))));
        return Component.m_237110_("info.goety_astrology.telescope.fix",
            bearing, String.format(Locale.ROOT, "%+d", altitude));
    }

    private static ItemStack carriedCompass(Player player) {
        Inventory inventory = player.m_150109_();
        // The first compass in slot order wins, and its target is the one marked in the list.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (stack.m_150930_(ModItems.ASTRAL_COMPASS.get())) return stack;
        }
        return ItemStack.f_41583_;
    }

    /** The name under the cross-hairs in sky blue, or a note when there is no open sky above. */
    private static void drawReading(GuiGraphics guiGraphics, int width, int height, float partialTick) {
        Minecraft mc = Minecraft.m_91087_();
        ClientLevel level = mc.f_91073_;
        LocalPlayer player = mc.f_91074_;
        if (level == null || player == null || !StarChart.skyIsClear(level)) return;

        Component reading;
        // Under a roof, a grey note replaces the body name.
        if (!OpenSky.above(level, player.m_20183_())) {
            reading = Component.m_237115_("info.goety_astrology.telescope.no_sky")
                    .m_130940_(ChatFormatting.DARK_GRAY);
        } else {
            Vec3 look = player.m_20252_(partialTick);
            CelestialBody body = StarChart.aimedAt(level, look, true, partialTick);
            if (body == null) return;
            reading = Component.m_237115_(body.nameKey()).m_130940_(ChatFormatting.AQUA);
        }
        // Centred horizontally, 12 pixels below the middle, beneath the cross-hairs.
        guiGraphics.m_280653_(mc.f_91062_, reading, width / 2, height / 2 + 12, 0xFFFFFF);
    }
}
