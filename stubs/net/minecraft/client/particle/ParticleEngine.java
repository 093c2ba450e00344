// Stand-in for Minecraft's ParticleEngine (not the real game): providers per particle type and the live particles they made.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.registries.ForgeRegistries;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    public long spawned;

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) {
        providers.put(type, provider);
    }

    /** Gives the provider the sprite frames listed in assets/<ns>/particles/<id>.json ("textures"). */
    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        List<ResourceLocation> frames = new ArrayList<>();
        if (id != null) {
            try (InputStream in = ResourceProvider.CLASSPATH.open(new ResourceLocation(id.m_135827_(), "particles/" + id.getPath() + ".json"))) {
                for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("textures")) {
                    frames.add(new ResourceLocation(e.getAsString()));
                }
            } catch (Exception missing) {
                // no sprite list: the set stays empty
            }
        }
        List<ResourceLocation> fixed = List.copyOf(frames);
        register(type, registration.create(() -> fixed));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle create(ParticleType<?> type, T options, ClientLevel level, double x,
                                                       double y, double z, double xd, double yd, double zd) {
        spawned++;
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(type);
        if (provider == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, xd, yd, zd);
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
