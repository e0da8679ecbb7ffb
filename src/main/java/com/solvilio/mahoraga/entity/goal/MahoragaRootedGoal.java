/*
 * While isRooted holds, claims JUMP and stops navigation on start and again in every m_8037_ call.
 * MOVE is not claimed, so other goals can still set a path, and the next m_8037_ drops it.
 */
package com.solvilio.mahoraga.entity.goal;

import com.solvilio.mahoraga.entity.MahoragaEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;

/** Blocks jumping and keeps the navigation stopped while the boss is rooted. */
public class MahoragaRootedGoal extends Goal {
    private final MahoragaEntity boss;

    public MahoragaRootedGoal(MahoragaEntity boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        return boss.isRooted();
    }

    @Override
    public boolean m_8045_() {
        return boss.isRooted();
    }

    @Override
    public void m_8056_() {
        boss.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        boss.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
