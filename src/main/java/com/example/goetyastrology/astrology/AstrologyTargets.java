package com.example.goetyastrology.astrology;

import com.Polarice3.Goety.api.entities.IOwned;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

/** Who the mod's spells, entities and bosses may strike. */
public final class AstrologyTargets {
    private AstrologyTargets() {
    }

    /**
     * Whether {@code target} is a foe of {@code attacker}. Never itself, the dead, spectators or
     * creative players; never an ally of either side; never anyone on the same side, where a
     * servant stands with its owner. Players and their servants spare each other, and so do
     * monsters.
     */
    public static boolean isFoe(LivingEntity attacker, Entity target) {
        if (!(target instanceof LivingEntity living) || living == attacker || !living.m_6084_() || living.m_5833_()) {
            return false;
        }
        if (living instanceof Player player && player.m_7500_()) {
            return false;
        }
        if (attacker.m_7307_(living) || living.m_7307_(attacker)) {
            return false;
        }
        LivingEntity ours = side(attacker);
        LivingEntity theirs = side(living);
        if (ours == theirs) {
            return false;
        }
        if (ours instanceof Player && theirs instanceof Player) {
            return false;
        }
        return !(ours instanceof Enemy && theirs instanceof Enemy);
    }

    /** The entity a servant fights for: its owner, or itself when it has none. */
    private static LivingEntity side(LivingEntity entity) {
        if (entity instanceof IOwned owned) {
            LivingEntity owner = owned.getTrueOwner();
            if (owner != null) {
                return owner;
            }
        }
        return entity;
    }
}
