// Stand-in for GeckoLib's baked Animation: one entry of a Bedrock animation file (length, loop, bone rotations, keyframe cues).
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.keyframe.event.data.CustomInstructionKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.ParticleKeyframeData;
import software.bernie.geckolib.core.keyframe.event.data.SoundKeyframeData;

public final class Animation {
    /** A rotation keyframe, in degrees as the file gives them. */
    public record RotationKey(double tick, float x, float y, float z) {}

    /** A sound, particle or instruction keyframe: its data is one of the *KeyframeData classes. */
    public record Cue(double tick, Object data) {}

    public final String name;
    public final boolean loop;
    /** Length in ticks. */
    public final double length;
    final Map<String, List<RotationKey>> rotations = new LinkedHashMap<>();
    final List<Cue> cues = new ArrayList<>();

    /** Every animation of a file's "animations" object, by name. */
    public static Map<String, Animation> readFile(JsonObject file) {
        Map<String, Animation> out = new LinkedHashMap<>();
        if (file.has("animations")) {
            for (Map.Entry<String, JsonElement> e : file.getAsJsonObject("animations").entrySet()) {
                out.put(e.getKey(), new Animation(e.getKey(), e.getValue().getAsJsonObject()));
            }
        }
        return out;
    }

    private Animation(String name, JsonObject json) {
        this.name = name;
        JsonElement loopFlag = json.get("loop");
        // Only a boolean true loops here; GeckoLib also reads string loop types such as
        // hold_on_last_frame.
        this.loop = loopFlag != null && loopFlag.isJsonPrimitive() && loopFlag.getAsJsonPrimitive().isBoolean()
                && loopFlag.getAsBoolean();
        double end = 0;
        if (json.has("bones")) {
            for (Map.Entry<String, JsonElement> bone : json.getAsJsonObject("bones").entrySet()) {
                // Only the rotation channel is read; position and scale keyframes, which GeckoLib
                // also animates, are ignored here.
                JsonElement channel = bone.getValue().getAsJsonObject().get("rotation");
                if (channel == null) continue;
                List<RotationKey> keys = new ArrayList<>();
                if (channel.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> k : channel.getAsJsonObject().entrySet()) {
                        keys.add(rotationKey(ticks(k.getKey()), k.getValue()));
                    }
                } else {
                    keys.add(rotationKey(0, channel));
                }
                if (keys.isEmpty()) continue;
                keys.sort(Comparator.comparingDouble(RotationKey::tick));
                rotations.put(bone.getKey(), keys);
                end = Math.max(end, keys.get(keys.size() - 1).tick());
            }
        }
        for (Map.Entry<String, JsonElement> e : entries(json, "sound_effects")) {
            JsonObject o = e.getValue().getAsJsonObject();
            cues.add(new Cue(ticks(e.getKey()), new SoundKeyframeData(string(o, "effect"))));
        }
        for (Map.Entry<String, JsonElement> e : entries(json, "particle_effects")) {
            JsonObject o = e.getValue().getAsJsonObject();
            cues.add(new Cue(ticks(e.getKey()), new ParticleKeyframeData(string(o, "effect"), string(o, "locator"))));
        }
        for (Map.Entry<String, JsonElement> e : entries(json, "timeline")) {
            List<String> parts = new ArrayList<>();
            if (e.getValue().isJsonArray()) e.getValue().getAsJsonArray().forEach(p -> parts.add(p.getAsString()));
            else parts.add(e.getValue().getAsString());
            cues.add(new Cue(ticks(e.getKey()), new CustomInstructionKeyframeData(String.join(",", parts))));
        }
        cues.sort(Comparator.comparingDouble(Cue::tick));
        for (Cue cue : cues) end = Math.max(end, cue.tick());
        this.length = json.has("animation_length") ? json.get("animation_length").getAsDouble() * 20.0 : end;
    }

    /** Adds the rotations at this time (ticks) to the bones, turned from Bedrock's sense (x and y negated) to radians. */
    void applyRotations(AnimationProcessor bones, double tick) {
        for (Map.Entry<String, List<RotationKey>> e : rotations.entrySet()) {
            GeoBone bone = bones.getBone(e.getKey());
            if (bone == null) continue;
            List<RotationKey> keys = e.getValue();
            RotationKey a = keys.get(0);
            RotationKey b = keys.get(keys.size() - 1);
            for (RotationKey k : keys) {
                if (k.tick() <= tick) a = k;
                if (k.tick() >= tick) {
                    b = k;
                    break;
                }
            }
            // Always linear between neighbouring keys; GeckoLib also applies keyframe easing.
            float f = b.tick() > a.tick() ? (float) ((tick - a.tick()) / (b.tick() - a.tick())) : 0.0F;
            bone.setRotX(bone.getRotX() - (float) Math.toRadians(a.x() + (b.x() - a.x()) * f));
            bone.setRotY(bone.getRotY() - (float) Math.toRadians(a.y() + (b.y() - a.y()) * f));
            bone.setRotZ(bone.getRotZ() + (float) Math.toRadians(a.z() + (b.z() - a.z()) * f));
        }
    }

    private static double ticks(String seconds) {
        return Double.parseDouble(seconds) * 20.0;
    }

    /** A keyframe value: [x, y, z] (a single number for all three). */
    private static RotationKey rotationKey(double tick, JsonElement value) {
        if (!value.isJsonArray()) {
            float v = number(value);
            return new RotationKey(tick, v, v, v);
        }
        JsonArray a = value.getAsJsonArray();
        return new RotationKey(tick, number(a.get(0)), number(a.get(1)), number(a.get(2)));
    }

    /** A number; a Molang expression counts as 0 here. */
    private static float number(JsonElement value) {
        try {
            return value.getAsFloat();
        } catch (RuntimeException e) {
            // Keyframe objects such as {pre, post} also land here and read as 0; GeckoLib
            // evaluates Molang and reads the pre and post values.
            return 0.0F;
        }
    }

    private static Iterable<Map.Entry<String, JsonElement>> entries(JsonObject json, String key) {
        return json.has(key) ? json.getAsJsonObject(key).entrySet() : List.of();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }
}
