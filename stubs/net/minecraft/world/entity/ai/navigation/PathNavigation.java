// Stand-in for Minecraft's PathNavigation (not the real game): walks a mob in a straight line toward a spot.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    private Vec3 goal;
    private Entity follow;
    private double speed;
    public PathNavigation(Mob mob, Level level) { this.f_26494_ = mob; this.f_26495_ = level; }
    /**
     * Always reports success, where the game's navigation returns false when no path is found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) { this.goal = new Vec3(x, y, z); this.follow = null; this.speed = speed; return true; }
    public boolean m_5624_(Entity entity, double speed) { this.follow = entity; this.goal = entity.m_20182_(); this.speed = speed; return true; }
    public boolean m_26571_() { return goal == null; }
    public void m_26573_() { goal = null; follow = null; f_26494_.f_20902_ = 0; }
    public Vec3 target() { return goal; }

    /** Faces the spot and sets forward input; jumps over a one-block step; done within half a block. */
    public void m_7638_() {
        if (goal == null) return;
        // Re-aims at a followed entity every tick; the game's navigation paths to where the entity
        // stood when asked.
        if (follow != null) { if (!follow.m_6084_()) { m_26573_(); return; } goal = follow.m_20182_(); }
        double dx = goal.f_82479_ - f_26494_.m_20185_(), dz = goal.f_82481_ - f_26494_.m_20189_();
        double reach = Math.max(0.5, f_26494_.m_20205_() / 2.0);
        if (dx * dx + dz * dz < reach * reach && Math.abs(goal.f_82480_ - f_26494_.m_20186_()) < 2.0) { m_26573_(); return; }
        float yaw = (float) (Math.atan2(dz, dx) * 57.2957763671875) - 90.0f;
        f_26494_.m_146922_(yaw);
        f_26494_.f_20883_ = f_26494_.f_20885_ = yaw;
        f_26494_.f_20902_ = (float) speed;
        if (f_26494_.f_19862_ && f_26494_.m_20096_()) f_26494_.m_20256_(f_26494_.m_20184_().m_82520_(0, 0.42, 0));
    }
}
