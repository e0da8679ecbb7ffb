// Stand-in for GeckoLib's AnimationProcessor: the loaded model's bones, by name and as a tree.
package software.bernie.geckolib.core.animation;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import software.bernie.geckolib.cache.object.GeoBone;

public class AnimationProcessor {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();
    private List<GeoBone> topLevelBones = List.of();

    /** Replaces the bones with a freshly loaded model's. */
    public void setBones(Map<String, GeoBone> bones, List<GeoBone> topLevelBones) {
        this.bones.clear();
        this.bones.putAll(bones);
        this.topLevelBones = topLevelBones;
    }

    public Collection<GeoBone> getRegisteredBones() {
        return bones.values();
    }

    public List<GeoBone> getTopLevelBones() {
        return topLevelBones;
    }

    @Nullable
    public GeoBone getBone(String name) {
        return bones.get(name);
    }
}
