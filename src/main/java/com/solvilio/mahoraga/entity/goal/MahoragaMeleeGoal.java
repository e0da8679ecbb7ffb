package com.solvilio.mahoraga.entity.goal;

import com.solvilio.mahoraga.entity.Action;
import com.solvilio.mahoraga.entity.MahoragaEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The brawler core. Closes the gap, then picks either a backhand swipe (sometimes
 * followed by alternating swipes) or a two-handed slam when the target is close.
 * This only decides WHAT to throw next and WHEN.
 */
public class MahoragaMeleeGoal extends Goal {
    private static final double REACH = 5.4D;

    private final MahoragaEntity boss;
    /**
     * Recovery counts idle ticks only; it does not go down while the boss is busy.
     */
    private int recovery;          // gap between swings
    private int repathIn;
    private boolean lastWasRight;
    private int comboLeft;

    public MahoragaMeleeGoal(MahoragaEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        // Busy is not checked here, so the goal stays active through other attacks and resumes at
        // once afterward.
        return m_8036_();
    }

    @Override
    public void m_8041_() {
        recovery = 0;
        // Clearing recovery and the combo means a new target starts with no leftover delay or
        // follow-ups.
        comboLeft = 0;
        boss.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target == null) return;

        boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (boss.isBusy()) return; // mid-action: just watch the target

        // Recovery is counted only here, after the busy return.
        if (recovery > 0) recovery--;
        double dist = boss.m_20280_(target);
        // Reach grows with both body widths: widths 2.0 and 0.6 give 5.4 + 1.0 + 0.3 = 6.7.
        double reach = REACH + boss.m_20205_() * 0.5D + target.m_20205_() * 0.5D;

        // Close the gap, faster when far.
        if (--repathIn <= 0) {
            // The path is refreshed every 5 ticks; beyond 8 blocks (64 squared) it moves at the
            // faster speed.
            repathIn = 5;
            boss.m_21573_().m_5624_(target, dist > 64.0D ? 1.15D : 0.95D);
        }
        // dist is squared, so it is compared with reach squared.
        if (dist > reach * reach) return;
        if (recovery > 0) return;

        Action next;
        if (comboLeft > 0) {
            // Finish the combo: alternate backhands.
            next = lastWasRight ? Action.SWIPE_L : Action.SWIPE_R;
            lastWasRight = !lastWasRight;
            comboLeft--;
            recovery = 2;
        } else if (dist < reach * 0.65D * (reach * 0.65D) && boss.m_217043_().m_188501_() < 0.32F) {
            next = Action.SLAM;
            recovery = 16 + boss.m_217043_().m_188503_(14);
        } else {
            next = boss.m_217043_().m_188499_() ? Action.SWIPE_R : Action.SWIPE_L;
            lastWasRight = next == Action.SWIPE_R;
            // Sometimes follow a backhand with its mirror.
            comboLeft = boss.m_217043_().m_188501_() < 0.55F ? 1 + boss.m_217043_().m_188503_(2) : 0;
            recovery = comboLeft > 0 ? 2 : 8 + boss.m_217043_().m_188503_(10);
        }
        boss.startAction(next);
    }
}
