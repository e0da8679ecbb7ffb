/*
 * Starts the boss's boulder action against a visible target inside a distance band, then keeps the
 * boss turned toward that target until the impact tick. Entry needs an idle boss with the move off
 * cooldown. m_8056_ halts navigation, arms the cooldown and starts the action, and m_8045_ keeps
 * the goal only while BOULDER is the current action.
 */
package com.solvilio.mahoraga.entity.goal;

import com.solvilio.mahoraga.entity.Action;
import com.solvilio.mahoraga.entity.MahoragaEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/** Boulder attack, used when the target is far but in range and in sight. */
public class BoulderGoal extends Goal {
    private final MahoragaEntity boss;

    public BoulderGoal(MahoragaEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (target == null || !target.m_6084_() || boss.isBusy() || !boss.canBoulder()) return false;
        // 36 and 1024 are 6² and 32². Read as squared distances, the band runs from 6 to 32
        // blocks, with both ends excluded.
        double d = boss.m_20280_(target);
        return d > 36.0D && d < 1024.0D && boss.m_142582_(target);
    }

    @Override
    public boolean m_8045_() {
        return boss.currentAction() == Action.BOULDER;
    }

    @Override
    public void m_8056_() {
        boss.m_21573_().m_26573_();
        boss.putBoulderOnCooldown();
        boss.startAction(Action.BOULDER);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target == null) return;
        // Turning stops at the impact tick, so the throw keeps the heading it had on the tick
        // before impact.
        if (boss.actionTick() < Action.BOULDER.impact) {
            boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
            boss.m_146922_(boss.f_20885_);
            boss.f_20883_ = boss.f_20885_;
        }
    }
}
