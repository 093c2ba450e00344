// Stand-in for Minecraft's ProjectileUtil (not the real game): finds the nearest entity a moving segment passes through.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB area, Predicate<Entity> filter) {
        double best = Double.MAX_VALUE;
        Entity found = null;
        Vec3 at = null;
        for (Entity e : level.m_6249_(shooter, area, filter)) {
            AABB box = e.m_20191_().m_82400_(0.3);
            Optional<Vec3> hit = box.m_82371_(from, to);
            if (hit.isPresent()) {
                double d = from.m_82557_(hit.get());
                if (d < best) { best = d; found = e; at = hit.get(); }
            }
        }
        return found == null ? null : new EntityHitResult(found, at);
    }
}
