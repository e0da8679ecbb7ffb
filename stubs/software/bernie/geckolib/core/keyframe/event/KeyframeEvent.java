// Stand-in for GeckoLib's keyframe events: what a sound, particle or instruction keyframe handler receives.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;

public final class KeyframeEvent<A extends GeoAnimatable, D> {
    private final A animatable;
    private final D keyframeData;

    public KeyframeEvent(A animatable, D keyframeData) {
        this.animatable = animatable;
        this.keyframeData = keyframeData;
    }

    public A getAnimatable() { return animatable; }
    public D getKeyframeData() { return keyframeData; }
}
