// Stand-in for GeckoLib's GeoModel: reads the geo and animation files, poses the bones each frame, then setCustomAnimations.
package software.bernie.geckolib.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import host.Resources;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

/**
 * Holds one model's bones and its animation files, and poses the bones each frame:
 * handleAnimations reloads the bones when the model resource changes, resets them to rest, runs
 * each controller at the animatable's tick, then calls setCustomAnimations.
 */
public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor processor = new AnimationProcessor();
    private final Map<ResourceLocation, Map<String, Animation>> animationFiles = new HashMap<>();
    @Nullable private ResourceLocation loadedModel;

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public RenderType getRenderType(T animatable, ResourceLocation texture) {
        return RenderType.m_110458_(texture);
    }

    /** Runs after the animations posed the bones, before they are drawn. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable(processor.getBone(name));
    }

    public AnimationProcessor getAnimationProcessor() {
        return processor;
    }

    /** The named animation from this animatable's animation file (read once; a missing file throws), or null. */
    @Nullable
    public Animation getAnimation(T animatable, String name) {
        return animations(animatable).get(name);
    }

    private Map<String, Animation> animations(T animatable) {
        return animationFiles.computeIfAbsent(getAnimationResource(animatable),
                id -> Animation.readFile(Resources.json(Resources.asset(id)).getAsJsonObject()));
    }

    /** One frame: bones to rest, every controller processed at the animatable's tick, then setCustomAnimations. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        ResourceLocation modelId = getModelResource(animatable);
        // Unlike GeckoLib, which takes baked models from its resource-reload cache, this stub
        // reads the geo file itself whenever the model resource differs from the last one loaded.
        if (!modelId.equals(loadedModel)) {
            loadBones(modelId);
            loadedModel = modelId;
        }
        animations(animatable);
        for (GeoBone bone : processor.getRegisteredBones()) bone.resetToRest();
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        double tick = animatable.getTick(animatable);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(this, state, tick);
        }
        setCustomAnimations(animatable, instanceId, state);
    }

    /** Reads "minecraft:geometry"[0].bones of a Bedrock geo file (a missing file throws). */
    private void loadBones(ResourceLocation id) {
        JsonObject geometry = Resources.json(Resources.asset(id)).getAsJsonObject()
                .getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        Map<String, GeoBone> bones = new LinkedHashMap<>();
        Map<String, String> parents = new HashMap<>();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject json = element.getAsJsonObject();
            List<float[]> cubes = new ArrayList<>();
            if (json.has("cubes")) {
                for (JsonElement cube : json.getAsJsonArray("cubes")) {
                    float[] origin = vector(cube.getAsJsonObject(), "origin");
                    float[] size = vector(cube.getAsJsonObject(), "size");
                    // Only each cube's origin and size are kept; the stub drops the UV, inflate,
                    // pivot and rotation that GeckoLib bakes into its cubes.
                    cubes.add(new float[] {origin[0], origin[1], origin[2], size[0], size[1], size[2]});
                }
            }
            float[] rotation = vector(json, "rotation");
            // Bedrock's rotation sense: x and y turn the other way in the Java pose.
            float[] rest = {(float) Math.toRadians(0.0F - rotation[0]), (float) Math.toRadians(0.0F - rotation[1]),
                    (float) Math.toRadians(rotation[2])};
            String name = json.get("name").getAsString();
            bones.put(name, new GeoBone(name, vector(json, "pivot"), rest, cubes));
            if (json.has("parent")) parents.put(name, json.get("parent").getAsString());
        }
        List<GeoBone> top = new ArrayList<>();
        for (GeoBone bone : bones.values()) {
            GeoBone parent = bones.get(parents.get(bone.getName()));
            if (parent != null) parent.getChildBones().add(bone);
            else top.add(bone);
        }
        processor.setBones(bones, top);
    }

    private static float[] vector(JsonObject json, String key) {
        if (!json.has(key)) return new float[3];
        JsonArray a = json.getAsJsonArray(key);
        return new float[] {a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }
}
