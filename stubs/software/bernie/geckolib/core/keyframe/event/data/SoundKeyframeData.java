// Stand-in for GeckoLib's SoundKeyframeData: a sound keyframe's "effect" id.
package software.bernie.geckolib.core.keyframe.event.data;

public final class SoundKeyframeData {
    private final String sound;

    public SoundKeyframeData(String sound) {
        this.sound = sound;
    }

    public String getSound() { return sound; }
}
