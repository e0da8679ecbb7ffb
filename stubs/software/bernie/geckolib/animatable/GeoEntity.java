// Stand-in for GeckoLib's GeoEntity: an entity's animation clock, and triggerAnim, which reaches the client twin.
package software.bernie.geckolib.animatable;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoEntity extends GeoAnimatable {
    /** tickCount plus the frame's partial tick. */
    @Override
    default double getTick(Object entity) {
        return ((Entity) this).f_19797_ + Minecraft.m_91087_().m_91296_();
    }

    /**
     * Starts a triggerable animation. On the client it plays on this entity's own controller (any
     * controller when controllerName is null); on the server it goes to the client twin, if any.
     */
    default void triggerAnim(@Nullable String controllerName, String animName) {
        Entity self = (Entity) this;
        if (self.m_9236_().f_46443_) {
            getAnimatableInstanceCache().getManagerForId(self.m_19879_()).tryTriggerAnimation(controllerName, animName);
            return;
        }
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level != null && level.m_6815_(self.m_19879_()) instanceof GeoEntity twin && twin != this
                && ((Entity) twin).m_9236_().f_46443_) {
            twin.triggerAnim(controllerName, animName);
        }
    }
}
