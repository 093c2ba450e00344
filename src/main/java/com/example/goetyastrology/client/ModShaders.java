/*
 * Loads the eight shaders behind the sky and celestial effects when Forge fires
 * RegisterShadersEvent on the client mod bus, and keeps each one in a static field that callers
 * read through its getter. Each load runs on its own inside register, so one failure leaves only
 * that field unset while the others still load. Until the event has run, and for any shader that
 * threw, the getter returns null, so every caller has to check.
 */
package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.logging.LogUtils;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

/**
 * Registers the package's custom shaders with Forge's {@link RegisterShadersEvent}.
 * Each shader is optional: if loading fails it stays null, an error is logged, and the
 * feature it backs falls back to flat drawing.
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModShaders {
    /**
     * Used only to report a shader that failed to load.
     */
    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * This and the seven fields below are written only through the storage consumers set up in
     * onRegisterShaders.
     */
    @Nullable
    private static ShaderInstance star;
    @Nullable
    private static ShaderInstance eclipseSky;
    @Nullable
    private static ShaderInstance eclipseCorona;
    @Nullable
    private static ShaderInstance blackHole;
    @Nullable
    private static ShaderInstance quasar;
    @Nullable
    private static ShaderInstance starField;
    @Nullable
    private static ShaderInstance nightShell;
    @Nullable
    private static ShaderInstance bloodSky;

    private ModShaders() {
    }

    /**
     * May return null, as every getter here may; the caller decides what to draw instead.
     */
    @Nullable
    public static ShaderInstance star() {
        return star;
    }

    @Nullable
    public static ShaderInstance eclipseSky() {
        return eclipseSky;
    }

    @Nullable
    public static ShaderInstance eclipseCorona() {
        return eclipseCorona;
    }

    @Nullable
    public static ShaderInstance blackHole() {
        return blackHole;
    }

    @Nullable
    public static ShaderInstance quasar() {
        return quasar;
    }

    @Nullable
    public static ShaderInstance starField() {
        return starField;
    }

    @Nullable
    public static ShaderInstance nightShell() {
        return nightShell;
    }

    @Nullable
    public static ShaderInstance bloodSky() {
        return bloodSky;
    }

    /**
     * Two vertex formats are used: f_85815_ for the eclipse sky, night shell and blood sky, and
     * f_85818_ for the other five. A shader's name is resolved in the goety_astrology namespace by
     * id.
     */
    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) {
        register(event, "astral_star", DefaultVertexFormat.f_85818_, shader -> star = shader);
        register(event, "astral_eclipse_sky", DefaultVertexFormat.f_85815_, shader -> eclipseSky = shader);
        register(event, "astral_eclipse_corona", DefaultVertexFormat.f_85818_, shader -> eclipseCorona = shader);
        register(event, "astral_black_hole", DefaultVertexFormat.f_85818_, shader -> blackHole = shader);
        register(event, "astral_quasar", DefaultVertexFormat.f_85818_, shader -> quasar = shader);
        register(event, "astral_star_field", DefaultVertexFormat.f_85818_, shader -> starField = shader);
        register(event, "astral_night_shell", DefaultVertexFormat.f_85815_, shader -> nightShell = shader);
        register(event, "astral_blood_sky", DefaultVertexFormat.f_85815_, shader -> bloodSky = shader);
    }

    private static void register(RegisterShadersEvent event, String name, VertexFormat vertexFormat,
                                 Consumer<ShaderInstance> storage) {
        try {
            // If the ShaderInstance constructor throws, registerShader is never reached, so the
            // field behind storage is not assigned by this call.
            event.registerShader(new ShaderInstance(event.getResourceProvider(), id(name), vertexFormat), storage);
        } catch (Exception exception) {
            // optional feature: log and keep everything else working
            LOGGER.error("Failed to load the {} shader; falling back to flat drawing", name, exception);
        }
    }

    private static ResourceLocation id(String name) {
        // Every shader name is placed in the goety_astrology namespace.
        return new ResourceLocation("goety_astrology", name);
    }
}
