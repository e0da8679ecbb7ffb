/*
 * Starts the roar action at random when a live target is in range and the boss is idle with the
 * roar off cooldown. It needs no line of sight, and the goal lasts while ROAR is current.
 */
package com.solvilio.mahoraga.entity.goal;

import com.solvilio.mahoraga.entity.Action;
import com.solvilio.mahoraga.entity.MahoragaEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/** Rare roar, only used when the target is within 20 blocks. */
public class RoarGoal extends Goal {
    private final MahoragaEntity boss;

    public RoarGoal(MahoragaEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (target == null || !target.m_6084_() || boss.isBusy() || !boss.canRoar()) return false;
        // At a 0.012 chance per call, an eligible roar fires after about 83 calls on average (1 /
        // 0.012).
        return boss.m_20280_(target) < 400.0D && boss.m_217043_().m_188501_() < 0.012F;
    }

    @Override
    public boolean m_8045_() {
        return boss.currentAction() == Action.ROAR;
    }

    @Override
    public void m_8056_() {
        boss.putRoarOnCooldown();
        boss.startAction(Action.ROAR);
    }
}
