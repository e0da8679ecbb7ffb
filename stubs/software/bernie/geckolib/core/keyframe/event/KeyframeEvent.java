// Stand-in for GeckoLib's keyframe events: what a sound, particle or instruction keyframe handler receives.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;

public final class KeyframeEvent<A extends GeoAnimatable, D> {
    private final A animatable;
    private final double animationTick;
    private final AnimationController<A> controller;
    private final D keyframeData;

    public KeyframeEvent(A animatable, double animationTick, AnimationController<A> controller, D keyframeData) {
        this.animatable = animatable;
        this.animationTick = animationTick;
        this.controller = controller;
        this.keyframeData = keyframeData;
    }

    public A getAnimatable() { return animatable; }
    /** The keyframe's time in the playing animation, in ticks. */
    public double getAnimationTick() { return animationTick; }
    public AnimationController<A> getController() { return controller; }
    public D getKeyframeData() { return keyframeData; }
}
