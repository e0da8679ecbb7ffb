// Stand-in for GeckoLib's ParticleKeyframeData: a particle keyframe's "effect" and "locator" (either may be null).
package software.bernie.geckolib.core.keyframe.event.data;

public final class ParticleKeyframeData {
    private final String effect;
    private final String locator;

    public ParticleKeyframeData(String effect, String locator) {
        this.effect = effect;
        this.locator = locator;
    }

    public String getEffect() { return effect; }
    public String getLocator() { return locator; }
}
