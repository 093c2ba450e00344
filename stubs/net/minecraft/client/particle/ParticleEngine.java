// Stand-in for Minecraft's ParticleEngine (not the real game): providers per particle type and the live particles they made.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private final TextureManager textures;
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    public long spawned;

    public ParticleEngine(TextureManager textures) {
        this.textures = textures;
    }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /**
     * Gives the provider the sprites listed in assets/<ns>/particles/<id>.json ("textures"), each read from
     * textures/particle/; a sprite-set particle without that definition fails, as the game's resource load does.
     */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        ResourceLocation definition = new ResourceLocation(id.m_135827_(), "particles/" + id.getPath() + ".json");
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        // The definition is read and each texture loaded at registration; the game does this
        // during resource reload and stitches the sprites into the particle atlas.
        try (InputStream in = ResourceProvider.CLASSPATH.open(definition)) {
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
                ResourceLocation name = new ResourceLocation(e.getAsString());
                textures.load(new ResourceLocation(name.m_135827_(), "textures/particle/" + name.getPath() + ".png"));
                sprites.add(new TextureAtlasSprite(name));
            }
        } catch (IOException missing) {
            throw new IllegalStateException("Missing particle definition " + definition + " for " + id, missing);
        }
        List<TextureAtlasSprite> fixed = List.copyOf(sprites);
        register(type, registration.create(random -> fixed.isEmpty() ? null : fixed.get(random.m_188503_(fixed.size()))));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle create(ParticleType<?> type, T options, ClientLevel level, double x,
                                                       double y, double z, double xd, double yd, double zd) {
        spawned++;
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(type);
        if (provider == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, xd, yd, zd);
        // New particles go straight into the live list here, while the game queues them and adds
        // them on its next tick, with a cap per render sheet.
        if (particle != null) particles.add(particle);
        return particle;
    }

    public void tick() {
        for (Particle p : List.copyOf(particles)) p.tick();
        particles.removeIf(p -> !p.isAlive());
    }

    public List<Particle> particles() {
        return List.copyOf(particles);
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
