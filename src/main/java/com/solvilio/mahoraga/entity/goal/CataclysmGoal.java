/*
 * Starts the cataclysm action when a live target is near and the boss is idle with the move off
 * cooldown, and it needs no line of sight. m_8056_ stops navigation, arms the cooldown and starts
 * the action, and the goal lasts while CATACLYSM is current, with no facing of its own.
 */
package com.solvilio.mahoraga.entity.goal;

import com.solvilio.mahoraga.entity.Action;
import com.solvilio.mahoraga.entity.MahoragaEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/** Ultimate attack, used when the target is within 20 blocks. */
public class CataclysmGoal extends Goal {
    private final MahoragaEntity boss;

    public CataclysmGoal(MahoragaEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (target == null || !target.m_6084_() || boss.isBusy() || !boss.canCataclysm()) return false;
        double d = boss.m_20280_(target);
        // 400 is 20². There is no lower bound, so the move can fire at point blank.
        return d < 400.0D;
    }

    @Override
    public boolean m_8045_() {
        return boss.currentAction() == Action.CATACLYSM;
    }

    @Override
    public void m_8056_() {
        boss.m_21573_().m_26573_();
        boss.putCataclysmOnCooldown();
        boss.startAction(Action.CATACLYSM);
    }
}
