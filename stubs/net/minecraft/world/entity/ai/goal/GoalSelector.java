// Stand-in for Minecraft's GoalSelector (not the real game): runs goals by priority, one goal per control flag.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final Set<WrappedGoal> goals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> locked = new EnumMap<>(Goal.Flag.class);
    private final EnumSet<Goal.Flag> disabled = EnumSet.noneOf(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); }
    public void m_25363_(Goal goal) {
        goals.stream().filter(w -> w.m_26012_() == goal && w.m_7620_()).forEach(WrappedGoal::m_8041_);
        goals.removeIf(w -> w.m_26012_() == goal);
    }
    public void m_262460_(java.util.function.Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(goals)) if (filter.test(w.m_26012_())) m_25363_(w.m_26012_());
    }
    public Set<WrappedGoal> m_148105_() { return goals; }
    public java.util.stream.Stream<WrappedGoal> m_25386_() { return goals.stream().filter(WrappedGoal::m_7620_); }
    public void m_25355_(Goal.Flag flag) { disabled.add(flag); }
    public void m_25374_(Goal.Flag flag) { disabled.remove(flag); }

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
