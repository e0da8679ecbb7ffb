// Stand-in for GeckoLib's GeoObjectRenderer: draws a GeckoLib animatable that is not an entity (instance id 0).
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws an animatable that is not an entity with instance id 0 and isMoving false, then the layers
 * added through addRenderLayer.
 */
public class GeoObjectRenderer<T extends GeoAnimatable> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoObjectRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }
    @Override public List<GeoRenderLayer<T>> getRenderLayers() { return renderLayers; }

    public GeoObjectRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
        return this;
    }

    /** Draws the object centred in the block space at the pose: moved by (0.5, 0.51, 0.5) first. */
    public void render(PoseStack pose, T animatable, MultiBufferSource buffers, @Nullable RenderType type,
                       @Nullable VertexConsumer buffer, int light) {
        pose.m_85836_();
        pose.m_85837_(0.5, 0.51, 0.5);
        AnimationState<T> state = new AnimationState<>(animatable, Minecraft.m_91087_().m_91296_(), false);
        renderGeo(pose, animatable, 0, state, buffers, type, buffer, light, animatable.getClass().getSimpleName());
        pose.m_85849_();
    }
}
