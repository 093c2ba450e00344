// Stand-in for Minecraft's RandomLookAroundGoal (not the real game): idle head turns.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private double relX, relZ;
    private int lookTime;
    public RandomLookAroundGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
    public boolean m_8036_() { return mob.m_217043_().m_188501_() < 0.02f; }
    public boolean m_8045_() { return lookTime >= 0; }
    public void m_8056_() {
        double a = Math.PI * 2 * mob.m_217043_().m_188500_();
        relX = Math.cos(a); relZ = Math.sin(a);
        lookTime = 20 + mob.m_217043_().m_188503_(20);
    }
    /**
     * Sets head yaw at once, where the game's goal aims its look control at a nearby point.
     */
    public void m_8037_() { lookTime--; mob.f_20885_ = (float) (Math.atan2(relZ, relX) * 57.2957763671875) - 90.0f; }
}
