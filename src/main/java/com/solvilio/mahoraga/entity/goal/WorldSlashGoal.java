/*
 * Starts the world slash on a visible target within a distance band and faces it until shortly
 * before impact. The charging flag is set in m_8056_ and cleared in m_8041_, so it spans the whole
 * goal, which lasts while WORLD_SLASH is current.
 */
package com.solvilio.mahoraga.entity.goal;

import com.solvilio.mahoraga.entity.Action;
import com.solvilio.mahoraga.entity.MahoragaEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/** Charged world slash at range; keeps facing the target until shortly before impact. */
public class WorldSlashGoal extends Goal {
    private final MahoragaEntity boss;

    public WorldSlashGoal(MahoragaEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        if (target == null || !target.m_6084_() || boss.isBusy() || !boss.canWorldSlash()) return false;
        double d = boss.m_20280_(target);
        // 25 and 676 are 5² and 26². Read as squared distances, the band runs from 5 to 26 blocks,
        // with both ends excluded.
        return d > 25.0D && d < 676.0D && boss.m_142582_(target);
    }

    @Override
    public boolean m_8045_() {
        return boss.currentAction() == Action.WORLD_SLASH;
    }

    @Override
    public void m_8056_() {
        boss.m_21573_().m_26573_();
        boss.setCharging(true);
        boss.putWorldSlashOnCooldown();
        boss.startAction(Action.WORLD_SLASH);
    }

    @Override
    public void m_8041_() {
        // Clearing the flag here resets it whenever the goal stops, so the flag does not outlive
        // the action.
        boss.setCharging(false);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = boss.m_5448_();
        if (target == null) return;
        // With an impact of 20, facing stops once actionTick reaches 18, which fixes the slash's
        // direction two ticks early.
        if (boss.actionTick() < Action.WORLD_SLASH.impact - 2) {
            boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
            boss.m_146922_(boss.f_20885_);
            boss.f_20883_ = boss.f_20885_;
        }
    }
}
