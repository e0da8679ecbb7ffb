// Stand-in for Minecraft's FloatGoal: there is no water in the stand-in world, so it never runs.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    public FloatGoal(Mob mob) {
        m_7021_(java.util.EnumSet.of(Flag.JUMP));
    }

    @Override public boolean m_8036_() { return false; }
}
