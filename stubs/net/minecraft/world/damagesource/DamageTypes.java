// Stand-in for Minecraft's DamageTypes (not the real game): keys of the vanilla damage types the stand-in itself deals.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import java.nio.file.Files;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ClasspathResources;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DamageTypes {
    private DamageTypes() {}
    public static final ResourceKey<DamageType> IN_FIRE = reg("in_fire", "inFire", 0.1f);
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = reg("lightning_bolt", "lightningBolt", 0.1f);
    public static final ResourceKey<DamageType> ON_FIRE = reg("on_fire", "onFire", 0.0f);
    public static final ResourceKey<DamageType> LAVA = reg("lava", "lava", 0.1f);
    public static final ResourceKey<DamageType> FALL = reg("fall", "fall", 0.0f);
    public static final ResourceKey<DamageType> GENERIC = reg("generic", "generic", 0.0f);
    public static final ResourceKey<DamageType> MAGIC = reg("magic", "magic", 0.0f);
    public static final ResourceKey<DamageType> MOB_ATTACK = reg("mob_attack", "mob", 0.1f);
    public static final ResourceKey<DamageType> PLAYER_ATTACK = reg("player_attack", "player", 0.1f);
    public static final ResourceKey<DamageType> EXPLOSION = reg("explosion", "explosion", 0.1f);
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = reg("player_explosion", "explosion.player", 0.1f);
    public static final ResourceKey<DamageType> MOB_PROJECTILE = reg("mob_projectile", "mob", 0.1f);

    static {
        // The data pack's damage types (data/<ns>/damage_type/*.json), as the game loads them into the registry.
        ClasspathResources.list("data", "damage_type", ".json").forEach((id, file) -> {
            try {
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                // Only message_id and exhaustion are read here, and a missing exhaustion becomes
                // 0; the game's codec requires exhaustion and scaling and also reads effects and
                // death_message_type.
                Registry.of(Registries.f_268580_).register(id, new DamageType(json.get("message_id").getAsString(),
                        json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0.0f));
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        });
    }

    /** Called by the server at start, as the game loads its data pack: runs the loading above once. */
    public static void bootstrap() {}

    private static ResourceKey<DamageType> reg(String name, String msgId, float exhaustion) {
        Registry.registerVanilla(Registry.of(Registries.f_268580_), name, new DamageType(msgId, exhaustion));
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
