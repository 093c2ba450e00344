// Stand-in for Goety's SpellExplosion (not the real mod): a blockless blast that hurts every non-allied living thing in its radius.
package com.Polarice3.Goety.utils;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class SpellExplosion {
    /** Explodes at once: each living entity within radius, other than the source and its allies, takes the damage. */
    public SpellExplosion(ServerLevel level, Entity source, DamageSource damageSource, double x, double y, double z, float radius, float damage) {
        for (Entity entity : explosionRangeEntities(level, source, x, y, z, radius)) {
            if (entity instanceof LivingEntity living && !MobUtil.areAllies(source, living)) living.m_6469_(damageSource, damage);
        }
    }

    /** Entities (other than the source) whose centre lies within radius of the point. */
    public static List<Entity> explosionRangeEntities(Level level, Entity source, double x, double y, double z, float radius) {
        AABB box = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        return level.m_6249_(source, box, e -> e.m_20275_(x, y, z) <= (double) radius * radius
                || e.m_20275_(x, y - e.m_20206_() / 2, z) <= (double) radius * radius);
    }
}
