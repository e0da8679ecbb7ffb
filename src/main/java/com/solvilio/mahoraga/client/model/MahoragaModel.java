/*
 * Layers procedural motion over the GeckoLib keyframe animation of the boss each frame. After the
 * base animation runs, it adds head look, wheel spin, wheel growth, tail sway, forward lean,
 * boulder visibility and jaw motion to the bones, reading the entity's state at the current
 * partial tick. Every adjustment adds to the bone's current rotation or scale instead of replacing
 * it, and bones the model lacks are skipped.
 */
package com.solvilio.mahoraga.client.model;

import com.solvilio.mahoraga.MahoragaMod;
import com.solvilio.mahoraga.entity.MahoragaEntity;

import java.util.Optional;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public class MahoragaModel extends GeoModel<MahoragaEntity> {
    private static final ResourceLocation MODEL = MahoragaMod.id("geo/mahoraga.geo.json");
    private static final ResourceLocation TEXTURE = MahoragaMod.id("textures/entity/mahoraga.png");
    private static final ResourceLocation ANIMS = MahoragaMod.id("animations/mahoraga.animation.json");
    private static final String[] TAIL = {"tail0", "tail1", "tail2", "tail3", "tail4", "tail_blade"};

    @Override public ResourceLocation getModelResource(MahoragaEntity animatable) { return MODEL; }
    @Override public ResourceLocation getTextureResource(MahoragaEntity animatable) { return TEXTURE; }
    @Override public ResourceLocation getAnimationResource(MahoragaEntity animatable) { return ANIMS; }
    @Override public RenderType getRenderType(MahoragaEntity animatable, ResourceLocation texture) { return RenderType.m_110458_(texture); }

    @Override
    public void setCustomAnimations(MahoragaEntity boss, long instanceId, AnimationState<MahoragaEntity> state) {
        // Runs first so every offset below stacks on top of the pose the keyframes produced.
        super.setCustomAnimations(boss, instanceId, state);
        float partialTick = state.getPartialTick();
        // Without entity model data the head-look step is skipped and the rest still runs.
        EntityModelData data = state.getData(DataTickets.ENTITY_MODEL_DATA);
        float age = boss.f_19797_ + partialTick;

        if (data != null) {
            // Degrees to radians; the same factor converts the wheel angle and tail lag below.
            float yaw = data.netHeadYaw() * 0.017453292F;
            float pitch = data.headPitch() * 0.017453292F;
            // Neck and head together take about the full look (0.30 + 0.68 of pitch), while the
            // mane tilts against the pitch.
            add(bone("neck"), pitch * 0.30F, yaw * 0.34F, 0.0F);
            add(bone("head"), pitch * 0.68F, yaw * 0.62F, 0.0F);
            add(bone("mane"), pitch * -0.22F, yaw * 0.24F, 0.0F);
        }

        Optional<GeoBone> wheel = getBone("wheel");
        if (wheel.isPresent()) {
            GeoBone w = wheel.get();
            // Subtracting spins the bone in the opposite direction to the entity's wheel angle.
            w.setRotY(w.getRotY() - boss.wheelAngle(partialTick) * 0.017453292F);
        }
        Optional<GeoBone> wheelRoot = getBone("wheel_root");
        if (wheelRoot.isPresent()) {
            GeoBone wr = wheelRoot.get();
            // Each adaptation grows the wheel 7%, capped at 42%, so three adaptations give 1.21
            // and six or more give 1.42.
            float grown = 1.0F + Math.min(0.42F, boss.adaptedCount() * 0.07F);
            wr.setScaleX(wr.getScaleX() * grown);
            wr.setScaleY(wr.getScaleY() * grown);
            wr.setScaleZ(wr.getScaleZ() * grown);
        }

        for (int i = 0; i < TAIL.length; i++) {
            Optional<GeoBone> segment = getBone(TAIL[i]);
            if (segment.isEmpty()) continue;
            GeoBone b = segment.get();
            b.setRotY(b.getRotY() + boss.tailLag(i, partialTick) * 0.017453292F);
            // Each segment lags the previous one by 0.5 radians of phase, and amplitude shrinks 9%
            // per index, so the blade at index 5 sways 0.011 against 0.02 at the root.
            b.setRotX(b.getRotX() + Mth.m_14031_(age * 0.055F - i * 0.5F) * 0.02F * (1.0F - i * 0.09F));
        }

        // Waist and torso share the lean, and the neck gets a counter-rotation on top of its
        // head-look offset so the head stays roughly level.
        float lean = boss.forwardLean(partialTick);
        add(bone("waist"), lean * 0.35F, 0.0F, 0.0F);
        add(bone("torso"), lean * 0.55F, 0.0F, 0.0F);
        add(bone("neck"), -lean * 0.45F, 0.0F, 0.0F);
        // Visibility is set every frame from the entity's state.
        getBone("boulder").ifPresent(b -> b.setHidden(!boss.isHoldingBoulder()));

        // Jaw motion grows in amplitude and speed with the wheel speed.
        Optional<GeoBone> jaw = getBone("jaw");
        if (jaw.isPresent()) {
            // Wheel speed 15 gives effort 0.5: amplitude 0.065 and angular speed 0.33. Because 0.5
            // + 0.5·sin stays between 0 and 1, the jaw only moves one way from its base pose.
            float effort = Mth.m_14036_(boss.getWheelSpeed() / 30.0F, 0.0F, 1.0F);
            jaw.get().setRotX(jaw.get().getRotX()
                    + (0.02F + 0.09F * effort) * (0.5F + 0.5F * Mth.m_14031_(age * (0.16F + 0.34F * effort))));
        }

        // Reset the bones' state-change markers once the custom transforms are applied.
        clearTransformMarkers();
    }

    /**
     * Walks every registered bone so that bones the custom step touched are reset along with the
     * rest.
     */
    private void clearTransformMarkers() {
        for (CoreGeoBone bone : getAnimationProcessor().getRegisteredBones()) {
            bone.resetStateChanges();
        }
    }

    private Optional<GeoBone> bone(String name) { return getBone(name); }

    /**
     * An absent bone is ignored; a present one has the offsets added to its existing rotation.
     */
    private static void add(Optional<GeoBone> bone, float x, float y, float z) {
        bone.ifPresent(b -> {
            b.setRotX(b.getRotX() + x);
            b.setRotY(b.getRotY() + y);
            b.setRotZ(b.getRotZ() + z);
        });
    }
}
