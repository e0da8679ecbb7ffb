// Stand-in for GeckoLib's AnimationController: picks an animation (state handler or trigger), keeps its time and fires its keyframes.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.KeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Each processed frame: a triggered animation plays until its length has passed, otherwise the state
 * handler chooses. A newly chosen or triggered animation starts at time 0. Keyframes fire once each
 * as the animation time (clock minus start, in ticks) passes them, again on every loop. The
 * transition length is kept for the constructor only: nothing is blended here.
 */
public class AnimationController<T extends GeoAnimatable> {
    private static final Logger LOGGER = LoggerFactory.getLogger("GeckoLib");

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    private record Stage(Animation animation, boolean loop) {}

    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> stateHandler;
    private final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    private final Set<String> warned = new HashSet<>();
    private Consumer<KeyframeEvent<T, SoundKeyframeData>> soundHandler;
    private Consumer<KeyframeEvent<T, ParticleKeyframeData>> particleHandler;
    private Consumer<KeyframeEvent<T, CustomInstructionKeyframeData>> instructionHandler;

    private RawAnimation requested;
    private RawAnimation current;
    private boolean triggered;
    /** The current animation's stages, looked up in the model's animation file on first use. */
    private List<Stage> stages;
    private double startTick;
    /** The animation time last processed; keyframes up to it have fired. */
    private double lastTime;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.stateHandler = stateHandler;
    }

    public String getName() {
        return name;
    }

    /** Registers an animation that tryTriggerAnimation (and GeoEntity.triggerAnim) can start by name. */
    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) {
        triggerableAnimations.put(name, animation);
        return this;
    }

    public AnimationController<T> setSoundKeyframeHandler(Consumer<KeyframeEvent<T, SoundKeyframeData>> handler) {
        this.soundHandler = handler;
        return this;
    }

    public AnimationController<T> setParticleKeyframeHandler(Consumer<KeyframeEvent<T, ParticleKeyframeData>> handler) {
        this.particleHandler = handler;
        return this;
    }

    public AnimationController<T> setCustomInstructionKeyframeHandler(
            Consumer<KeyframeEvent<T, CustomInstructionKeyframeData>> handler) {
        this.instructionHandler = handler;
        return this;
    }

    /** Starts a triggerable animation from time 0 at the animatable's current tick; false if none has that name. */
    public boolean tryTriggerAnimation(String animName) {
        RawAnimation animation = triggerableAnimations.get(animName);
        if (animation == null) return false;
        start(animation, true, animatable.getTick(animatable));
        return true;
    }

    void request(RawAnimation animation) {
        this.requested = animation;
    }

    /** One frame at this clock tick: choose, fire keyframes, add the animation's bone rotations. */
    public void process(GeoModel<T> model, AnimationState<T> state, double tick) {
        if (triggered) {
            double time = advance(model, tick);
            if (time < totalLength()) {
                applyBones(model, time);
                return;
            }
            triggered = false;
            current = null;
        }
        requested = null;
        state.controller = this;
        RawAnimation next = stateHandler.handle(state) == PlayState.CONTINUE ? requested : null;
        if (!Objects.equals(next, current)) start(next, false, tick);
        if (current != null) applyBones(model, advance(model, tick));
    }

    private void start(RawAnimation animation, boolean trigger, double tick) {
        current = animation;
        triggered = trigger && animation != null;
        stages = null;
        startTick = tick;
        lastTime = -1;
    }

    /** The time into the current animation; fires the keyframes passed since the last frame. */
    private double advance(GeoModel<T> model, double tick) {
        if (stages == null) stages = resolve(model);
        double time = tick - startTick;
        if (time > lastTime) {
            fireKeyframes(lastTime, Math.min(time, totalLength()));
            lastTime = time;
        }
        return time;
    }

    private List<Stage> resolve(GeoModel<T> model) {
        List<Stage> out = new ArrayList<>();
        for (RawAnimation.Stage stage : current.getAnimationStages()) {
            Animation animation = model.getAnimation(animatable, stage.animationName());
            if (animation == null) {
                if (warned.add(stage.animationName())) {
                    LOGGER.warn("Unable to find animation {} for {} (controller {})",
                            stage.animationName(), animatable.getClass().getSimpleName(), name);
                }
                continue;
            }
            out.add(new Stage(animation, stage.loop() || animation.loop));
        }
        return out;
    }

    /** Ticks until the last stage ends; infinite once a stage loops. */
    private double totalLength() {
        double total = 0;
        for (Stage stage : stages) {
            if (stage.loop()) return Double.POSITIVE_INFINITY;
            total += stage.animation().length;
        }
        return total;
    }

    /** Fires every keyframe whose time (across stages and loops) lies in (from, to]. */
    private void fireKeyframes(double from, double to) {
        double offset = 0;
        for (Stage stage : stages) {
            double length = stage.animation().length;
            for (Animation.Cue cue : stage.animation().cues) {
                double at = offset + cue.tick();
                if (!stage.loop() || length <= 0) {
                    if (at > from && at <= to) fire(cue);
                    continue;
                }
                double since = Math.max(from, to - length);
                for (double t = at + Math.max(0, Math.floor((since - at) / length) + 1) * length; t <= to; t += length) {
                    fire(cue);
                }
            }
            if (stage.loop()) return;
            offset += length;
        }
    }

    private void fire(Animation.Cue cue) {
        Object data = cue.data();
        if (data instanceof SoundKeyframeData d && soundHandler != null) {
            soundHandler.accept(new KeyframeEvent<>(animatable, d));
        } else if (data instanceof ParticleKeyframeData d && particleHandler != null) {
            particleHandler.accept(new KeyframeEvent<>(animatable, d));
        } else if (data instanceof CustomInstructionKeyframeData d && instructionHandler != null) {
            instructionHandler.accept(new KeyframeEvent<>(animatable, d));
        }
    }

    /** Adds the rotations of the stage playing at this time (a finished one holds its last frame). */
    private void applyBones(GeoModel<T> model, double time) {
        double local = Math.max(0, time);
        for (int i = 0; i < stages.size(); i++) {
            Stage stage = stages.get(i);
            double length = stage.animation().length;
            if (stage.loop()) {
                stage.animation().applyRotations(model.getAnimationProcessor(), length > 0 ? local % length : 0);
                return;
            }
            if (local <= length || i == stages.size() - 1) {
                stage.animation().applyRotations(model.getAnimationProcessor(), Math.min(local, length));
                return;
            }
            local -= length;
        }
    }
}
