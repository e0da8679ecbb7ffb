/*
 * Starts the impale action on a close, visible target and turns the boss toward it during the
 * wind-up. m_8056_ stops navigation and arms the cooldown before starting the action, and the goal
 * lasts while IMPALE stays the current action.
 */
package com.solvilio.mahoraga.entity.goal;

import com.solvilio.mahoraga.entity.Action;
import com.solvilio.mahoraga.entity.MahoragaEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/** Impale attack, used when the target is close and in sight. */
public class ImpaleGoal extends Goal {
    private final MahoragaEntity boss;

    public ImpaleGoal(MahoragaEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (target == null || !target.m_6084_() || boss.isBusy() || !boss.canImpale()) return false;
        double d = boss.m_20280_(target);
        // Within 8 blocks.
        return d < 64.0D && boss.m_142582_(target);
    }

    @Override
    public boolean m_8045_() {
        return boss.currentAction() == Action.IMPALE;
    }

    @Override
    public void m_8056_() {
        boss.m_21573_().m_26573_();
        boss.putImpaleOnCooldown();
        boss.startAction(Action.IMPALE);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target == null) return;
        // Facing ends one tick before impact, not at it. With an impact of 10, turning stops once
        // actionTick reaches 9, so the last tick before the hit keeps its heading.
        if (boss.actionTick() < Action.IMPALE.impact - 1) {
            boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
            boss.m_146922_(boss.f_20885_);
            boss.f_20883_ = boss.f_20885_;
        }
    }
}
