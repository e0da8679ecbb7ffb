// Part of the stand-in host: records what one rendered frame draws, since nothing is really drawn.
package host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class Frame implements MultiBufferSource {
    /** Vertices recorded for one render type and texture. */
    public static final class Batch implements VertexConsumer {
        public int vertices;
        public float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, minZ = Float.MAX_VALUE;
        public float maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE, maxZ = -Float.MAX_VALUE;
        public float minAlpha = Float.MAX_VALUE, maxAlpha = -Float.MAX_VALUE;

        @Override public VertexConsumer m_5483_(double x, double y, double z) {
            minX = Math.min(minX, (float) x); maxX = Math.max(maxX, (float) x);
            minY = Math.min(minY, (float) y); maxY = Math.max(maxY, (float) y);
            minZ = Math.min(minZ, (float) z); maxZ = Math.max(maxZ, (float) z);
            return this;
        }

        @Override public VertexConsumer m_85950_(float r, float g, float b, float a) {
            minAlpha = Math.min(minAlpha, a);
            maxAlpha = Math.max(maxAlpha, a);
            return this;
        }

        /**
         * Texture coordinates, overlay, light and normal are dropped here, where a real vertex
         * buffer writes them into each vertex; only the position extents, the alpha range and the
         * count kept by m_5752_ survive.
         */
        @Override public VertexConsumer m_7421_(float u, float v) { return this; }
        @Override public VertexConsumer m_86008_(int overlay) { return this; }
        @Override public VertexConsumer m_85969_(int light) { return this; }
        @Override public VertexConsumer m_5601_(float x, float y, float z) { return this; }
        @Override public void m_5752_() { vertices++; }

        @Override public String toString() {
            return String.format(Locale.ROOT, "%d vertices, extent %.2f x %.2f x %.2f, alpha %.2f..%.2f",
                    vertices, maxX - minX, maxY - minY, maxZ - minZ, minAlpha, maxAlpha);
        }
    }

    /** A GeckoLib bone as it was drawn. */
    public record Bone(String owner, String name, float rotX, float rotY, float rotZ, float scaleX, float scaleY, float scaleZ, boolean hidden) {
        @Override public String toString() {
            return String.format(Locale.ROOT, "%s bone %s rot(%.3f, %.3f, %.3f) scale(%.2f, %.2f, %.2f)%s",
                    owner, name, rotX, rotY, rotZ, scaleX, scaleY, scaleZ, hidden ? " hidden" : "");
        }
    }

    public final Map<RenderType, Batch> batches = new LinkedHashMap<>();
    public final List<Bone> bones = new ArrayList<>();
    public final List<String> gui = new ArrayList<>();
    public final List<String> lines = new ArrayList<>();

    /** The frame now being drawn, if any: GeckoLib renderers record their bones into it. */
    public static Frame current;

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        return batches.computeIfAbsent(type, t -> new Batch());
    }

    public Batch batch(String typeName, String texture) {
        for (Map.Entry<RenderType, Batch> e : batches.entrySet()) {
            if (e.getKey().name().equals(typeName) && String.valueOf(e.getKey().texture()).equals(texture)) return e.getValue();
        }
        return null;
    }

    public static void bone(String owner, String name, float rx, float ry, float rz, float sx, float sy, float sz, boolean hidden) {
        if (current != null) current.bones.add(new Bone(owner, name, rx, ry, rz, sx, sy, sz, hidden));
    }

    public void print(StringBuilder out) {
        lines.forEach(l -> out.append(l).append('\n'));
        batches.forEach((type, batch) -> out.append("[draw] ").append(type).append(": ").append(batch).append('\n'));
        bones.forEach(b -> out.append("[bone] ").append(b).append('\n'));
        gui.forEach(g -> out.append("[hud] ").append(g).append('\n'));
    }
}
