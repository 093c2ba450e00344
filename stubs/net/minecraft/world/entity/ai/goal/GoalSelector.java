// Stand-in for Minecraft's GoalSelector (not the real game): runs goals by priority, one goal per control flag.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> locked = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabled = EnumSet.noneOf(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }

    /** One tick: stop goals that can't continue, start the best usable ones, tick the running ones. */
    public void m_25373_() {
        for (WrappedGoal w : goals)
            if (w.m_7620_() && (!w.m_8045_() || !Collections.disjoint(w.m_7684_(), disabled))) w.m_8041_();
        locked.entrySet().removeIf(e -> !e.getValue().m_7620_());
        List<WrappedGoal> sorted = new ArrayList<>(goals);
        sorted.sort(Comparator.comparingInt(WrappedGoal::m_26015_));
        for (WrappedGoal w : sorted) {
            if (w.m_7620_() || !Collections.disjoint(w.m_7684_(), disabled)) continue;
            boolean free = true;
            for (Goal.Flag f : w.m_7684_()) { WrappedGoal holder = locked.get(f); if (holder != null && !holder.m_26002_(w)) { free = false; break; } }
            if (!free || !w.m_8036_()) continue;
            for (Goal.Flag f : w.m_7684_()) { WrappedGoal holder = locked.get(f); if (holder != null) holder.m_8041_(); locked.put(f, w); }
            w.m_8056_();
        }
        for (WrappedGoal w : goals) if (w.m_7620_()) w.m_8037_();
    }
}
