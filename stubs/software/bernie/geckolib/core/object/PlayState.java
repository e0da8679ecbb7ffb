// Stand-in for GeckoLib's PlayState: whether a controller's state handler keeps an animation playing.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE,
    STOP
}
