// Stand-in for Minecraft's ProjectileUtil: what a projectile's next move would hit.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** getHitResultOnMoveVector: the ground (below y=0) or the nearest entity the swept box meets. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> canHit) {
        Vec3 from = projectile.m_20182_();
        Vec3 move = projectile.m_20184_();
        HitResult hit = new BlockHitResult(from.f_82480_ + move.f_82480_ >= 0.0 || projectile.f_19794_);
        AABB sweep = projectile.m_20191_().expandTowards(move).m_82400_(1.0);
        Entity nearest = null;
        double best = Double.MAX_VALUE;
        // Only living entities are candidates here. Minecraft tests every entity the predicate
        // accepts, and clips real blocks rather than a floor at y=0.
        for (Entity e : projectile.m_9236_().m_6443_(Entity.class, sweep, e -> e != projectile && (e instanceof LivingEntity) && canHit.test(e))) {
            if (!e.m_20191_().m_82400_(0.3).m_82381_(projectile.m_20191_().expandTowards(move))) continue;
            double d = e.m_20238_(from);
            if (d < best) {
                best = d;
                nearest = e;
            }
        }
        return nearest != null ? new EntityHitResult(nearest) : hit;
    }
}
