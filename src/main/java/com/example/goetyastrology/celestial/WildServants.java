package com.example.goetyastrology.celestial;

import com.Polarice3.Goety.common.entities.neutral.Owned;
import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.astrology.MoonBomber;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraftforge.event.entity.living.MobSpawnEvent;

import org.jetbrains.annotations.Nullable;

/**
 * The mob-replacement roll: a chance for a natural mob to rise as a wild Goety servant
 * instead. Zombies may become Moon Bombers, skeletons Celestial Confusers. The caller owns
 * the gate and the odds.
 */
public final class WildServants {
    private WildServants() {
    }

    /**
     * Rolls the wild-servant {@linkplain EntityType type} a {@code spawning} mob should become.
     *
     * @param zombieChance   odds a zombie becomes a Moon Bomber
     * @param skeletonChance odds a skeleton becomes a Celestial Confuser
     * @return the servant type, or {@code null} if the mob should spawn normally
     */
    @Nullable
    public static EntityType<? extends Owned> roll(ServerLevel level, EntityType<?> spawning,
            float zombieChance, float skeletonChance) {
        // The level's random is drawn only when the type matches, so other mobs use no random
        // numbers here.
        if (spawning == EntityType.f_20501_ && level.f_46441_.m_188501_() < zombieChance) {
            return ModEntityTypes.MOON_BOMBER.get();
        }
        // A zombieChance of 0.55 replaces about 55 of every 100 natural zombies that reach this
        // roll. Skeletons work the same way with skeletonChance.
        if (spawning == EntityType.f_20524_ && level.f_46441_.m_188501_() < skeletonChance) {
            return ModEntityTypes.CELESTIAL_CONFUSER.get();
        }
        return null;
    }

    /**
     * Cancels the vanilla spawn and places a fresh, wild {@code type} servant in its stead.
     * If the servant can't be created, the original spawn goes ahead unchanged.
     */
    public static void replace(MobSpawnEvent.FinalizeSpawn event, ServerLevel level,
            EntityType<? extends Owned> type) {
        Owned servant = type.m_20615_(level);
        // If creation fails, the event stays uncancelled and the original mob spawns as usual.
        if (servant == null) {
            return;
        }
        // The spawn is cancelled only after the servant exists, so a mob is never dropped without
        // a replacement.
        event.setSpawnCancelled(true);
        // Takes the event's coordinates with pitch zero.
        servant.m_7678_(event.getX(), event.getY(), event.getZ(), event.getEntity().m_146908_(), 0.0F);
        markWild(servant);
        // Finalize it as a fresh natural spawn.
        servant.m_6518_(level, event.getDifficulty(), MobSpawnType.NATURAL, null, null);
        level.m_7967_(servant);
    }

    /** Moon Bombers use their own wild flag; other servants become hostile and natural. */
    public static void markWild(Owned servant) {
        // Moon Bombers get only setWild. Their hostile and natural flags are left untouched.
        if (servant instanceof MoonBomber bomber) {
            bomber.setWild(true);
        } else {
            servant.setHostile(true);
            servant.setNatural(true);
        }
    }
}
