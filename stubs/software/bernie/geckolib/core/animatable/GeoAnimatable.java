// Stand-in for GeckoLib's GeoAnimatable: anything with animation controllers, an instance cache and a clock.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    /** Adds the controllers; runs once per instance, when its manager is first needed. */
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /** The animation clock, in (fractional) ticks. */
    double getTick(Object object);
}
