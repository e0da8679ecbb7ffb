// Stand-in for Minecraft's GoalSelector: goals run by priority, each holding its flags.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Wrapped> goals = new ArrayList<>();
    private final Map<Goal.Flag, Wrapped> locks = new EnumMap<>(Goal.Flag.class);

    private static final class Wrapped {
        final int priority;
        final Goal goal;
        boolean running;

        Wrapped(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        int at = 0;
        while (at < goals.size() && goals.get(at).priority <= priority) at++;
        goals.add(at, new Wrapped(priority, goal));
    }

    /** tick: stop what can't go on, start what can use its flags, tick what runs. */
    public void m_25373_() {
        // Goals are checked for stopping and starting on every call here; Minecraft's Mob does
        // this only every other tick and just ticks the running goals in between.
        for (Wrapped w : goals) {
            if (w.running && !w.goal.m_8045_()) stop(w);
        }
        for (Wrapped w : goals) {
            if (w.running || !flagsFree(w) || !w.goal.m_8036_()) continue;
            for (Goal.Flag flag : w.goal.m_7684_()) {
                Wrapped holder = locks.get(flag);
                if (holder != null) stop(holder);
                locks.put(flag, w);
            }
            w.running = true;
            w.goal.m_8056_();
        }
        for (Wrapped w : goals) {
            if (w.running) w.goal.m_8037_();
        }
    }

    private boolean flagsFree(Wrapped w) {
        for (Goal.Flag flag : w.goal.m_7684_()) {
            Wrapped holder = locks.get(flag);
            if (holder != null && (holder.priority <= w.priority || !holder.goal.m_6767_())) return false;
        }
        return true;
    }

    private void stop(Wrapped w) {
        w.running = false;
        w.goal.m_8041_();
        locks.values().removeIf(h -> h == w);
    }

    /** The goals now running, for the console's list. */
    public List<Goal> running() {
        List<Goal> out = new ArrayList<>();
        for (Wrapped w : goals) if (w.running) out.add(w.goal);
        return out;
    }
}
