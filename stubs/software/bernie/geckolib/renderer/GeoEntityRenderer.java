// Stand-in for GeckoLib's GeoEntityRenderer: draws a GeckoLib entity (instance id = entity id), turned by its body yaw.
package software.bernie.geckolib.renderer;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Draws an entity by posing its model for this frame, turned by body yaw, with the head angles
 * passed as state data.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    /** Per entity: {tickCount seen, x, z at it, x, z at the tick before}, for isMoving. */
    private final Map<Entity, double[]> seen = new WeakHashMap<>();

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }
    /** The boss's renderer adds none. */
    @Override public List<GeoRenderLayer<T>> getRenderLayers() { return List.of(); }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return model.getTextureResource(entity);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        float bodyYaw = entity instanceof LivingEntity living ? living.f_20883_ : entity.m_146908_();
        float headYaw = entity instanceof LivingEntity living ? living.f_20885_ : entity.m_146908_();
        AnimationState<T> state = new AnimationState<>(entity, partialTick, isMoving(entity));
        state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(Mth.m_14177_(headYaw - bodyYaw), entity.m_146909_()));
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - bodyYaw));
        renderGeo(pose, entity, entity.m_19879_(), state, buffers, null, null, light,
                entity.m_6095_() + "#" + entity.m_19879_());
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, light);
    }

    /** Horizontal motion, or a change of position since the previous tick. */
    private boolean isMoving(T entity) {
        double x = entity.m_20185_();
        double z = entity.m_20189_();
        double[] s = seen.computeIfAbsent(entity, e -> new double[] {e.f_19797_, x, z, x, z});
        if (s[0] != entity.f_19797_) {
            s[3] = s[1];
            s[4] = s[2];
            s[0] = entity.f_19797_;
            s[1] = x;
            s[2] = z;
        }
        double dx = x - s[3];
        double dz = z - s[4];
        // Unlike GeckoLib, which judges movement from the limb swing amount, this stub counts an
        // entity as moving from the motion test here or a position change since its previous tick.
        return entity.m_20184_().m_165925_() > 1.0E-6 || dx * dx + dz * dz > 1.0E-6;
    }
}
