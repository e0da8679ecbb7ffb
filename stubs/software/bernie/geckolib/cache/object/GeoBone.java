// Stand-in for GeckoLib's GeoBone: a geo-model bone (pivot, rest rotation, cubes, children) with its pose this frame; draws its cubes.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

import host.Frame;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    /** Each face: four corners (bit 0 = max x, bit 1 = max y, bit 2 = max z), then its normal. */
    private static final int[][] FACES = {
            {0, 1, 5, 4, 0, -1, 0}, {6, 7, 3, 2, 0, 1, 0}, {1, 0, 2, 3, 0, 0, -1},
            {4, 5, 7, 6, 0, 0, 1}, {0, 4, 6, 2, -1, 0, 0}, {5, 1, 3, 7, 1, 0, 0}};

    private final String name;
    /** Pivot in pixels (1/16 block). */
    private final float pivotX, pivotY, pivotZ;
    private final float restRotX, restRotY, restRotZ;
    /** Cubes as {originX, originY, originZ, sizeX, sizeY, sizeZ}, in pixels. */
    private final List<float[]> cubes;
    private final List<GeoBone> children = new ArrayList<>();
    private float rotX, rotY, rotZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean hidden;
    private boolean changed;

    public GeoBone(String name, float[] pivot, float[] restRotation, List<float[]> cubes) {
        this.name = name;
        this.pivotX = pivot[0];
        this.pivotY = pivot[1];
        this.pivotZ = pivot[2];
        this.restRotX = restRotation[0];
        this.restRotY = restRotation[1];
        this.restRotZ = restRotation[2];
        this.cubes = cubes;
        resetToRest();
    }

    public List<GeoBone> getChildBones() { return children; }

    /** Back to the geo file's rotation and scale 1, as each frame starts. Visibility is kept. */
    public void resetToRest() {
        rotX = restRotX;
        rotY = restRotY;
        rotZ = restRotZ;
        scaleX = scaleY = scaleZ = 1;
    }

    @Override public String getName() { return name; }
    @Override public float getRotX() { return rotX; }
    @Override public float getRotY() { return rotY; }
    @Override public float getRotZ() { return rotZ; }
    @Override public void setRotX(float value) { rotX = value; changed = true; }
    @Override public void setRotY(float value) { rotY = value; changed = true; }
    @Override public void setRotZ(float value) { rotZ = value; changed = true; }
    @Override public float getScaleX() { return scaleX; }
    @Override public float getScaleY() { return scaleY; }
    @Override public float getScaleZ() { return scaleZ; }
    @Override public void setScaleX(float value) { scaleX = value; changed = true; }
    @Override public void setScaleY(float value) { scaleY = value; changed = true; }
    @Override public void setScaleZ(float value) { scaleZ = value; changed = true; }
    @Override public boolean isHidden() { return hidden; }
    @Override public void setHidden(boolean hidden) { this.hidden = hidden; changed = true; }
    @Override public void resetStateChanges() { changed = false; }

    /**
     * Draws this bone and its children: about the pivot, rotate Z, Y, X then scale; hidden bones and
     * their children draw nothing. With an owner, every bone is also recorded into the host's frame.
     */
    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay, boolean parentHidden,
                       @Nullable String owner) {
        if (owner != null) Frame.bone(owner, name, rotX, rotY, rotZ, scaleX, scaleY, scaleZ, hidden);
        boolean skip = parentHidden || hidden;
        pose.m_85836_();
        pose.m_85837_(pivotX / 16.0F, pivotY / 16.0F, pivotZ / 16.0F);
        if (rotZ != 0) pose.m_252781_(Axis.f_252403_.m_252961_(rotZ));
        if (rotY != 0) pose.m_252781_(Axis.f_252436_.m_252961_(rotY));
        if (rotX != 0) pose.m_252781_(Axis.f_252529_.m_252961_(rotX));
        pose.m_85841_(scaleX, scaleY, scaleZ);
        pose.m_85837_(-pivotX / 16.0F, -pivotY / 16.0F, -pivotZ / 16.0F);
        if (!skip) {
            Matrix4f matrix = pose.m_85850_().m_252922_();
            Matrix3f normal = pose.m_85850_().m_252943_();
            for (float[] c : cubes) {
                for (int[] face : FACES) {
                    for (int i = 0; i < 4; i++) {
                        int corner = face[i];
                        float x = (c[0] + ((corner & 1) != 0 ? c[3] : 0)) / 16.0F;
                        float y = (c[1] + ((corner & 2) != 0 ? c[4] : 0)) / 16.0F;
                        float z = (c[2] + ((corner & 4) != 0 ? c[5] : 0)) / 16.0F;
                        buffer.m_252986_(matrix, x, y, z).m_85950_(1, 1, 1, 1).m_7421_(0, 0).m_86008_(overlay)
                                .m_85969_(light).m_252939_(normal, face[4], face[5], face[6]).m_5752_();
                    }
                }
            }
        }
        for (GeoBone child : children) child.render(pose, buffer, light, overlay, skip, owner);
        pose.m_85849_();
    }
}
