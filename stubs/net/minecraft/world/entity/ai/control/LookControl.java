// Stand-in for Minecraft's LookControl: turns the head toward what it is told to look at.
package net.minecraft.world.entity.ai.control;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;
    @Nullable private Entity lookAt;
    private float yMax;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt(entity, yaw step, pitch step) */
    public void m_24960_(Entity entity, float yMax, float xMax) {
        this.lookAt = entity;
        this.yMax = yMax;
    }

    /** tick */
    public void m_8128_() {
        if (lookAt == null) return;
        double dx = lookAt.m_20185_() - mob.m_20185_();
        double dz = lookAt.m_20189_() - mob.m_20189_();
        float wanted = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        float delta = Mth.m_14036_(Mth.m_14177_(wanted - mob.f_20885_), -yMax, yMax);
        mob.f_20885_ += delta;
        this.lookAt = null;
    }
}
