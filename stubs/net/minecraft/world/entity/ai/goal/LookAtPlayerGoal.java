// Stand-in for Minecraft's LookAtPlayerGoal (not the real game): now and then turn toward the nearest entity of a class.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected final Class<? extends LivingEntity> f_25517_;
    protected final float f_25514_, f_25516_;
    protected Entity f_25513_;
    private int lookTime;
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range) { this(mob, type, range, 0.02f); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range, float probability) {
        this.f_25512_ = mob; this.f_25517_ = type; this.f_25514_ = range; this.f_25516_ = probability; m_7021_(EnumSet.of(Flag.LOOK));
    }
    public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= f_25516_) return false;
        if (f_25512_.m_5448_() != null) f_25513_ = f_25512_.m_5448_();
        else f_25513_ = f_25512_.m_9236_().m_6443_(f_25517_, f_25512_.m_20191_().m_82377_(f_25514_, 3.0, f_25514_), e -> e != f_25512_ && e.m_6084_())
                .stream().min(Comparator.comparingDouble(f_25512_::m_20280_)).orElse(null);
        return f_25513_ != null;
    }
    public boolean m_8045_() { return f_25513_.m_6084_() && f_25512_.m_20280_(f_25513_) <= f_25514_ * f_25514_ && lookTime > 0; }
    public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); }
    public void m_8041_() { f_25513_ = null; }
    /**
     * Snaps head yaw to the target with no pitch; the game's goal turns the head through its look
     * control.
     */
    public void m_8037_() {
        double dx = f_25513_.m_20185_() - f_25512_.m_20185_(), dz = f_25513_.m_20189_() - f_25512_.m_20189_();
        f_25512_.f_20885_ = (float) (Math.atan2(dz, dx) * 57.2957763671875) - 90.0f;
        lookTime--;
    }
}
