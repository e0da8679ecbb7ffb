// Stand-in for Minecraft's PathNavigation: walks straight at its target over the flat ground.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class PathNavigation {
    private final Mob mob;
    @Nullable private Entity target;
    private double speed;

    public PathNavigation(Mob mob) {
        this.mob = mob;
    }

    /** moveTo(entity, speed) */
    public boolean m_5624_(Entity target, double speed) {
        this.target = target;
        this.speed = speed;
        return true;
    }

    /** stop */
    public void m_26573_() { this.target = null; }

    /** isDone */
    public boolean m_26571_() { return target == null; }

    /** tick: a step toward the target, facing the way it goes; done once beside it. */
    public void m_7638_() {
        if (target == null) return;
        if (!target.m_6084_() || target.m_9236_() != mob.m_9236_()) {
            target = null;
            return;
        }
        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        double dist = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        mob.m_146922_(yaw);
        mob.f_20883_ = yaw;
        double stopAt = (mob.m_20205_() + target.m_20205_()) * 0.5 + 0.5;
        if (dist <= stopAt) {
            target = null;
            return;
        }
        double step = Math.min(dist - stopAt, mob.m_21133_(Attributes.f_22279_) * speed);
        var v = mob.m_20184_();
        mob.m_20334_(dx / dist * step, v.f_82480_, dz / dist * step);
    }
}
