// Stand-in for GeckoLib's AnimationState: what a state handler and setCustomAnimations see of one frame.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.DataTicket;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final float partialTick;
    private final boolean isMoving;
    private final Map<DataTicket<?>, Object> data = new HashMap<>();
    /** The controller whose state handler is running. */
    AnimationController<T> controller;

    public AnimationState(T animatable, float partialTick, boolean isMoving) {
        this.animatable = animatable;
        this.partialTick = partialTick;
        this.isMoving = isMoving;
    }

    public T getAnimatable() { return animatable; }
    public float getPartialTick() { return partialTick; }
    public boolean isMoving() { return isMoving; }

    public <D> void setData(DataTicket<D> ticket, D value) {
        data.put(ticket, value);
    }

    /** The data under the ticket, or null. */
    @SuppressWarnings("unchecked")
    public <D> D getData(DataTicket<D> ticket) {
        return (D) data.get(ticket);
    }

    /** Asks the running controller to play this animation (kept going if it already plays). */
    public PlayState setAndContinue(RawAnimation animation) {
        controller.request(animation);
        return PlayState.CONTINUE;
    }
}
