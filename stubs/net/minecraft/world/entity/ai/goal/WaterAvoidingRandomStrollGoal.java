// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: idles in the stand-in world.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        m_7021_(java.util.EnumSet.of(Flag.MOVE));
    }

    @Override public boolean m_8036_() { return false; }
}
