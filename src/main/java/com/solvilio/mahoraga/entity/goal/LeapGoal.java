/*
 * Starts a leap at a visible target within a mid-range band when there is room above the boss, and
 * faces the target until take-off. The goal lasts through both LEAP and LEAP_LAND, and it claims
 * MOVE and JUMP but not LOOK.
 */
package com.solvilio.mahoraga.entity.goal;

import com.solvilio.mahoraga.entity.Action;
import com.solvilio.mahoraga.entity.MahoragaEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/** Leaps at a target at mid range when there is headroom above. */
public class LeapGoal extends Goal {
    /**
     * Both gaps are compared with m_20270_ without squaring, so the band is 6.5 to 18 with both
     * ends included.
     */
    private static final double MIN_GAP = 6.5D;
    private static final double MAX_GAP = 18.0D;
    private final MahoragaEntity boss;

    public LeapGoal(MahoragaEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (target == null || !target.m_6084_() || boss.isBusy() || !boss.canLeap()) return false;
        double dist = boss.m_20270_(target);
        if (dist < MIN_GAP || dist > MAX_GAP) return false;
        // The boss's box, shifted 2.5 up, must be free of collisions, so a low ceiling blocks the
        // leap.
        return boss.m_142582_(target)
            && boss.m_9236_().m_45756_(boss, boss.m_20191_().m_82386_(0, 2.5D, 0));
    }

    @Override
    public boolean m_8045_() {
        Action a = boss.currentAction();
        // Going on through LEAP_LAND keeps the goal, and with it its MOVE and JUMP flags, held
        // while the boss lands.
        return a == Action.LEAP || a == Action.LEAP_LAND;
    }

    @Override
    public void m_8056_() {
        boss.m_21573_().m_26573_();
        boss.putLeapOnCooldown();
        boss.startAction(Action.LEAP);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target == null) return;
        // Before take-off, keep facing the target.
        if (boss.currentAction() == Action.LEAP && boss.actionTick() < Action.LEAP.impact) {
            boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
            boss.m_146922_(boss.f_20885_);
            boss.f_20883_ = boss.f_20885_;
        }
    }
}
