// Stand-in for GeckoLib's GeoRenderer: what the object and entity renderers share (one frame of a model, then its layers).
package software.bernie.geckolib.renderer;

import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    List<GeoRenderLayer<T>> getRenderLayers();

    /**
     * Animates and draws the model: controllers and setCustomAnimations, the bones into the given
     * buffer (else the model's render type's), recorded under owner, then the layers.
     */
    default void renderGeo(PoseStack pose, T animatable, long instanceId, AnimationState<T> state,
                           MultiBufferSource buffers, @Nullable RenderType type, @Nullable VertexConsumer buffer,
                           int light, String owner) {
        GeoModel<T> model = getGeoModel();
        model.handleAnimations(animatable, instanceId, state);
        if (buffer == null) {
            buffer = buffers.m_6299_(type != null ? type : model.getRenderType(animatable, model.getTextureResource(animatable)));
        }
        drawBones(pose, buffer, light, owner);
        for (GeoRenderLayer<T> layer : getRenderLayers()) layer.render(pose, animatable, buffers, light);
    }

    /** Draws the bones as last posed; records them into the host's frame when owner is not null. */
    default void drawBones(PoseStack pose, VertexConsumer buffer, int light, @Nullable String owner) {
        for (GeoBone bone : getGeoModel().getAnimationProcessor().getTopLevelBones()) {
            bone.render(pose, buffer, light, OverlayTexture.f_118083_, false, owner);
        }
    }
}
