// Stand-in for Minecraft's Biomes (not the real game): biome keys, each registered with its spawn lists in the biome store.
package net.minecraft.world.level.biome;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class Biomes {
    /** The cold biome the frost event watches. */
    public static final ResourceKey<Biome> f_186761_ = key("snowy_plains");
    /** Default biomes of the three dimensions (the stand-in's own; not named by the mod). */
    public static final ResourceKey<Biome> PLAINS = key("plains");
    public static final ResourceKey<Biome> NETHER_WASTES = key("nether_wastes");
    public static final ResourceKey<Biome> THE_END = key("the_end");

    private static ResourceKey<Biome> key(String name) {
        return ResourceKey.m_135785_(Registries.BIOME, new ResourceLocation(name));
    }

    /** The registered biome for a key; overworld biomes spawn the vanilla monsters known to the entity stand-in. */
    public static synchronized Holder<Biome> holder(ResourceKey<Biome> key) {
        Registry<Biome> store = Registry.of(Registries.BIOME);
        return store.m_203636_(key).orElseGet(() -> {
            boolean overworld = key == f_186761_ || key == PLAINS;
            List<MobSpawnSettings.SpawnerData> monsters = overworld
                    ? List.of(new MobSpawnSettings.SpawnerData(EntityType.f_20501_, 100, 1, 4), new MobSpawnSettings.SpawnerData(EntityType.f_20524_, 100, 1, 4))
                    : List.of();
            return store.register(key.m_135782_(), new Biome(new MobSpawnSettings(Map.of(MobCategory.MONSTER, monsters))));
        });
    }
}
