// Stand-in for Minecraft's LookAtPlayerGoal: idles in the stand-in world.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAt, float distance) {
        m_7021_(java.util.EnumSet.of(Flag.LOOK));
    }

    @Override public boolean m_8036_() { return false; }
}
