// Stand-in for GeckoLib's AutoGlowingGeoLayer: draws the model again, glowing, with the texture's "_glowmask" variant.
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Redraws the already posed bones with the texture's _glowmask file, recording no owner.
 */
public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack pose, T animatable, MultiBufferSource buffers, int light) {
        ResourceLocation texture = getGeoModel().getTextureResource(animatable);
        String path = texture.m_135815_();
        String glow = path.endsWith(".png") ? path.substring(0, path.length() - 4) + "_glowmask.png" : path + "_glowmask";
        RenderType type = RenderType.m_110488_(new ResourceLocation(texture.m_135827_(), glow));
        renderer.drawBones(pose, buffers.m_6299_(type), light, null);
    }
}
