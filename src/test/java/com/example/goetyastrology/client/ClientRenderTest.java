/*
 * Measures rendering by what each frame sends out: vertices per batched render type and per
 * immediate mod shader, with a check on every measurement that no bound texture was missing. Each
 * test boots a world set to time 6000, where the baseline frame draws nothing. It then adds one
 * thing at a time and compares the new counts with the baseline. The things added are every
 * registered entity type, three block entities, worn items and an effect on a second player, and
 * custom item renderers held in hand. A final test checks what client setup registered.
 */
package com.example.goetyastrology.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.example.goetyastrology.ModBlocks;
import com.example.goetyastrology.ModEffects;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.ModParticles;
import com.example.goetyastrology.TestWorlds;
import com.example.goetyastrology.WorldSeal;
import com.example.goetyastrology.astrology.AsteroidEntity;
import com.example.goetyastrology.astrology.BlackHoleEntity;
import com.example.goetyastrology.astrology.QuasarEntity;
import com.example.goetyastrology.taisui.TaisuiDaggerEntity;
import com.example.goetyastrology.taisui.TaisuiHaulEntity;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.registries.RegistryObject;

/** Renderers, layers, item renderers and shaders, judged by what each frame draws. */
class ClientRenderTest {
    /** Vertices drawn over n ticks, per render type (batched) or shader (immediate); every texture bound must exist. */
    static Map<String, Long> drawn(StandInGame game, int ticks) {
        var buffers = game.client().m_91269_().m_110104_();
        // Both the buffer counts and the recorded draws are cleared first, so the map covers only
        // the ticks run here.
        buffers.drawn.clear();
        RenderSystem.DRAWS.clear();
        game.tick(ticks);
        Map<String, Long> out = new TreeMap<>();
        // Batched counts are keyed by the render type's string form, which is why later tests
        // search the keys for texture paths. Types whose strings are equal are summed by merge.
        buffers.drawn.forEach((type, n) -> out.merge(type.toString(), n, Long::sum));
        // Only immediate draws whose shader name starts with goety_astrology: are added, so
        // immediate draws under any other shader never enter the map.
        for (RenderSystem.Draw d : RenderSystem.DRAWS) if (d.shader().startsWith("goety_astrology:")) out.merge(d.shader(), (long) d.vertices(), Long::sum);
        // The texture check runs on every call, so any test that uses drawn also fails on a
        // texture that was bound but not found.
        assertEquals(Set.of(), game.client().textureManager().missing(), "textures bound but missing");
        return out;
    }

    static StandInGame bootAtNoon(Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        // The time is set and one tick is run before returning, so the first frame a test measures
        // is already at time 6000.
        game.overworld().m_8615_(6000L);
        game.tick(1);
        return game;
    }

    @Test
    void everyRegisteredEntityAndBlockEntityDrawsEachFrame(@TempDir Path dir) throws ReflectiveOperationException {
        StandInGame game = bootAtNoon(dir);
        ServerLevel level = game.overworld();
        ServerPlayer player = game.player();
        assertTrue(drawn(game, 1).isEmpty(), "a bare noon draws nothing");
        List<String> silent = new ArrayList<>();
        Vec3 at = new Vec3(0.5, TestWorlds.FLOOR_Y + 4, 6.5);
        // Reads ModEntityTypes' public fields reflectively with get(null), so a newly added entity
        // type is covered without editing this loop. Fields that do not hold a RegistryObject of
        // an EntityType are skipped.
        for (var field : ModEntityTypes.class.getFields()) {
            if (!(field.get(null) instanceof RegistryObject<?> o) || !(o.get() instanceof EntityType<?> type)) continue;
            ItemStack payload = payload();
            // Three types are created through their own open methods, using the shard payload or
            // the player. Every other type is made with m_20615_, placed at the same point and
            // added to the level.
            if (type == ModEntityTypes.TAISUI_HAUL.get()) TaisuiHaulEntity.open(level, BlockPos.m_274446_(at), payload);
            else if (type == ModEntityTypes.TAISUI_DAGGER.get()) TaisuiDaggerEntity.open(level, at.f_82479_, at.f_82480_, at.f_82481_, payload);
            else if (type == ModEntityTypes.QUASAR.get()) QuasarEntity.open(level, player, at, 3.0, 200, 0);
            else {
                Entity e = type.m_20615_(level);
                e.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
                if (e instanceof AsteroidEntity rock) rock.configure(player, 0.0F, 1.0F, 200);
                if (e instanceof BlackHoleEntity hole) hole.setLifetime(200);
                level.m_7967_(e);
            }
            // Silent types are collected by field name rather than failing at once, so a single
            // failure lists every type drawn by nothing.
            if (drawn(game, 30).isEmpty()) silent.add(field.getName());
            // Each entity except the player gets m_146870_, and one extra tick runs, so the next
            // type is measured without the previous one's draws.
            level.allEntities().stream().filter(e -> e != player).forEach(Entity::m_146870_);
            game.tick(1);
        }
        assertEquals(List.of(), silent, "entity types drawn by nothing");
        for (RegistryObject<Block> block : List.of(ModBlocks.FOCUS_LENS, ModBlocks.ASTRAL_TELESCOPE, ModBlocks.TRIBUTE_ALTAR)) {
            BlockPos pos = new BlockPos(0, TestWorlds.FLOOR_Y + 1, 3);
            level.m_46597_(pos, block.get().m_49966_());
            // Only the lens gets a payload, through startConversion; the telescope and altar are
            // measured from their placed state alone.
            if (level.m_7702_(pos) instanceof com.example.goetyastrology.FocusLensBlockEntity lens) lens.startConversion(payload());
            assertFalse(drawn(game, 1).isEmpty(), block.getId() + " block entity drawn");
            assertNotSame(level.m_7702_(pos), game.client().f_91073_.m_7702_(pos), "drawn from the client's own block entity");
            // The position is reset to the default state of Blocks.f_50016_ before the next block
            // is placed there.
            level.m_46597_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_());
        }
        game.stop();
    }

    @Test
    void curiosHaloAndGraceLayersDrawOnAPlayer(@TempDir Path dir) {
        StandInGame game = bootAtNoon(dir);
        ServerPlayer friend = new ServerPlayer(game.server(), game.overworld(), new GameProfile(UUID.randomUUID(), "Friend"));
        friend.m_6021_(0.5, TestWorlds.FLOOR_Y + 1, 5.5);
        // The friend is logged in before the baseline frame, so plain already includes the
        // friend's own body and the comparison isolates the worn items and the effect.
        game.server().m_6846_().login(friend);
        Map<String, Long> plain = drawn(game, 1);
        friend.m_150109_().m_6836_(5, new ItemStack(ModItems.LICH_SEVEN_CURSES.get()));
        for (var item : List.of(ModItems.STAR_ROBE, ModItems.STARCALLING_HOOD, ModItems.LUNATIC_HALO)) {
            friend.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(item.get()));
            // Each of the three items is held and used in turn. Its texture must be absent from
            // plain and present in dressed under the goety_astrology namespace.
            friend.useItem(InteractionHand.MAIN_HAND);
        }
        friend.m_7292_(new MobEffectInstance(ModEffects.LUNAR_GRACE.get(), 200));
        Map<String, Long> dressed = drawn(game, 1);
        String[] worn = {"textures/entity/star_robe.png", "textures/entity/starcalling_hood.png", "textures/item/lunatic_halo.png"};
        for (String texture : worn) {
            assertFalse(plain.keySet().stream().anyMatch(k -> k.contains(texture)), texture);
            assertTrue(dressed.keySet().stream().anyMatch(k -> k.contains("goety_astrology:" + texture)), texture + " in " + dressed);
        }
        // Lunar grace is detected by this render type key alone: present with the effect and
        // absent from the baseline frame.
        String grace = "translucent_cull_block_sheet[minecraft:textures/atlas/blocks.png]";
        assertTrue(dressed.containsKey(grace) && !plain.containsKey(grace), "lunar grace");
        game.stop();
    }

    @Test
    void compassStaffAndShardDrawThroughTheirOwnRenderersInHand(@TempDir Path dir) {
        StandInGame game = bootAtNoon(dir);
        Map<RegistryObject<Item>, Class<?>> renderers = Map.of(ModItems.ASTRAL_COMPASS, AstralCompassRenderer.class,
                ModItems.STARCALLER_STAFF, StarlightStaffRenderer.class, ModItems.SEALED_SHARD, SealedShardRenderer.class);
        Map<String, Long> quads = new TreeMap<>();
        renderers.forEach((item, renderer) -> {
            // The shard comes from WorldSeal.stamped, while the other two items are plain stacks.
            ItemStack stack = item == ModItems.SEALED_SHARD ? WorldSeal.stamped(game.overworld()) : new ItemStack(item.get());
            assertInstanceOf(renderer, IClientItemExtensions.of(stack).getCustomRenderer());
            game.player().m_21008_(InteractionHand.MAIN_HAND, stack);
            // One frame's total vertices divided by 4 gives the quad count. For example, 48
            // vertices give the 12 expected for the compass; integer division drops any remainder.
            quads.put(item.getId().getPath(), drawn(game, 1).values().stream().mapToLong(Long::longValue).sum() / 4);
        });
        // Dial and needle; base, core and glow; the shard's own model: each a baked model of its own.
        assertEquals(Map.of("astral_compass", 12L, "starcaller_staff", 18L, "sealed_shard", 6L), quads);
        game.stop();
    }

    @Test
    void clientSetupRegistersKeysParticlesLayersModelsAndTheEightShaders(@TempDir Path dir) {
        StandInGame game = bootAtNoon(dir);
        Minecraft mc = game.client();
        assertTrue(mc.f_91066_.keyMappings.contains(ModKeybinds.ACTIVATE_HALO));
        mc.f_91073_.m_7106_(ModParticles.STARLIGHT_GLIMMER.get(), 0.5, 70, 0.5, 0, 0, 0);
        assertTrue(mc.particleEngine().particles().stream().anyMatch(p -> p instanceof StarlightGlimmerParticle glimmer && glimmer.sprite() != null));
        for (RegistryObject<Block> block : List.of(ModBlocks.STAR_CRYSTAL_CROP, ModBlocks.MOONFLOWER, ModBlocks.ASTRAL_TELESCOPE)) {
            assertEquals(RenderType.m_110463_(), ItemBlockRenderTypes.layerOf(block.get()), block.getId().toString());
        }
        for (var model : List.of(StarlightStaffRenderer.GLOW_MODEL, SealedShardRenderer.GEO_MODEL, LunarGraceLayer.GEO_MODEL,
                AstralTelescopeRenderer.LENS_MODEL, AstralCompassRenderer.NEEDLE_MODEL, TributeAltarRenderer.RING_INNER_MODEL)) {
            assertTrue(mc.m_91304_().isRegistered(model), model.toString());
        }
        List<ShaderInstance> shaders = List.of(ModShaders.star(), ModShaders.eclipseSky(), ModShaders.eclipseCorona(), ModShaders.blackHole(),
                ModShaders.quasar(), ModShaders.starField(), ModShaders.nightShell(), ModShaders.bloodSky());
        // substring(16) cuts off goety_astrology: (sixteen characters) from each name. The list is
        // compared in order, so each accessor must return its own shader.
        assertEquals(List.of("astral_star", "astral_eclipse_sky", "astral_eclipse_corona", "astral_black_hole", "astral_quasar",
                "astral_star_field", "astral_night_shell", "astral_blood_sky"), shaders.stream().map(s -> s.name().substring(16)).toList());
        assertTrue(shaders.stream().allMatch(s -> s.m_173356_("ColorModulator") != null));
        game.stop();
    }

    private static ItemStack payload() {
        return new ItemStack(ModItems.SEALED_SHARD.get());
    }
}
