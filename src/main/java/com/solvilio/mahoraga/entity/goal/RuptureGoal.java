/*
 * Starts the rupture action on a visible target within a distance band, then turns the boss toward
 * it until the impact tick. m_8056_ stops navigation and arms the cooldown before starting the
 * action, and the goal lasts while RUPTURE is current.
 */
package com.solvilio.mahoraga.entity.goal;

import com.solvilio.mahoraga.entity.Action;
import com.solvilio.mahoraga.entity.MahoragaEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/** Rupture attack at range; keeps facing the target until impact. */
public class RuptureGoal extends Goal {
    private final MahoragaEntity boss;

    public RuptureGoal(MahoragaEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (target == null || !target.m_6084_() || boss.isBusy() || !boss.canRupture()) return false;
        double d = boss.m_20280_(target);
        // 16 and 900 are 4² and 30². Read as squared distances, the band runs from 4 to 30 blocks,
        // with both ends excluded.
        return d > 16.0D && d < 900.0D && boss.m_142582_(target);
    }

    @Override
    public boolean m_8045_() {
        return boss.currentAction() == Action.RUPTURE;
    }

    @Override
    public void m_8056_() {
        boss.m_21573_().m_26573_();
        boss.putRuptureOnCooldown();
        boss.startAction(Action.RUPTURE);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target == null) return;
        // Turning stops at the impact tick itself, one tick later than impale's, so the aim is
        // fixed from that tick on.
        if (boss.actionTick() < Action.RUPTURE.impact) {
            boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
            boss.m_146922_(boss.f_20885_);
            boss.f_20883_ = boss.f_20885_;
        }
    }
}
