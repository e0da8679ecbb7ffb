package com.solvilio.mahoraga.client.renderer;

import com.solvilio.mahoraga.MahoragaMod;
import com.solvilio.mahoraga.entity.projectile.WorldSlashEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Renders the World-slash as a growing rift.
 *
 * <p>The rift is drawn as a few echoes of the same cut, each set further back
 * along its track, smaller and fainter than the one before, so the bright
 * leading edge is followed by a wake.
 */
public class WorldSlashRenderer extends EntityRenderer<WorldSlashEntity> {

  private static final ResourceLocation TEXTURE =
      MahoragaMod.id("textures/entity/world_slash.png");

  /** Copies drawn per frame, the first being the leading edge. */
  private static final int ECHOES = 4;

  private static final int FULL_BRIGHT = 0x00F000F0;

  public WorldSlashRenderer(EntityRendererProvider.Context context) {
    super(context);
  }

  @Override
  public void m_7392_(WorldSlashEntity slash, float entityYaw, float partialTicks,
      PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    float open = slash.openness(partialTicks);
    float fade = slash.fade(partialTicks);
    // Once fully faded nothing is fetched or drawn. A small openness alone never hides the rift,
    // because grow keeps a 0.30 floor.
    if (fade <= 0.0F) {
      return;
    }

    VertexConsumer vc = buffers.m_6299_(RenderType.m_234338_(TEXTURE));

    // Interpolated between last tick's rotation and this tick's, so the cut turns smoothly between
    // ticks.
    float yaw = Mth.m_14179_(partialTicks, slash.f_19859_, slash.m_146908_());
    float pitch = Mth.m_14179_(partialTicks, slash.f_19860_, slash.m_146909_());
    // Speed per tick sets the echo spacing, so a stationary slash stacks every echo on one spot.
    // At speed 2, echo 3 sits 5.1 blocks back.
    double back = slash.m_20184_().m_82553_();

    for (int echo = 0; echo < ECHOES; echo++) {
      // Echo 0 is the bright cutting edge; later ones are the wake.
      float t = echo / (float) ECHOES;
      poseStack.m_85836_();
      poseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
      poseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));
      // Stand each echo back along the track so older ones trail the blade.
      poseStack.m_85837_(0.0D, 0.0D, -back * echo * 0.85D);
      // Each echo's roll lags the one before by 2.4 degrees, as if taken from an earlier tick.
      poseStack.m_252781_(Axis.f_252403_.m_252977_(slash.roll() + (slash.age - echo) * 2.4F));

      // The rift rips open: it starts as a seam and gapes out to a real breach.
      // Each later echo is drawn a little narrower than the one before it.
      float grow = 0.30F + 0.70F * open + slash.age * 0.026F;
      // grow has no upper bound, so age keeps widening the rift. At open 1 and age 20, grow is
      // 1.52 and the leading echo is about 7.0 wide. Later echoes are 0.915, 0.83 and 0.745 of
      // that.
      float width = 4.6F * grow * (1.0F - t * 0.34F);
      // This is a half-height: the quad spans -height to height, so the cut is 0.88 times as tall
      // as it is wide.
      float height = width * 0.44F;

      // At full fade the echo alphas are 1, 0.41, 0.28 and 0.14.
      float alpha = fade * (1.0F - t) * (echo == 0 ? 1.0F : 0.55F);
      quad(poseStack, vc, width, height, alpha);
      poseStack.m_85849_();
    }
  }

  /** One double-sided quad in the cut's own plane. */
  private static void quad(PoseStack poseStack, VertexConsumer vc,
      float w, float h, float alpha) {
    PoseStack.Pose pose = poseStack.m_85850_();
    Matrix4f matrix = pose.m_252922_();
    Matrix3f normals = pose.m_252943_();
    // Half-width, so the quad is centred on the track. h is already a half-height.
    float x = w * 0.5F;

    // UVs run across the crescent: length along u, bow/thickness along v.
    emit(matrix, normals, vc, -x, -h, 0.0F, 0.0F, 1.0F, alpha);
    emit(matrix, normals, vc,  x, -h, 0.0F, 1.0F, 1.0F, alpha);
    emit(matrix, normals, vc,  x,  h, 0.0F, 1.0F, 0.0F, alpha);
    emit(matrix, normals, vc, -x,  h, 0.0F, 0.0F, 0.0F, alpha);

    // Same quad, reversed: the cut must read from either side of the plane.
    emit(matrix, normals, vc, -x,  h, 0.0F, 0.0F, 0.0F, alpha);
    emit(matrix, normals, vc,  x,  h, 0.0F, 1.0F, 0.0F, alpha);
    emit(matrix, normals, vc,  x, -h, 0.0F, 1.0F, 1.0F, alpha);
    emit(matrix, normals, vc, -x, -h, 0.0F, 0.0F, 1.0F, alpha);
  }

  private static void emit(Matrix4f matrix, Matrix3f normals,
      VertexConsumer vc, float x, float y, float z, float u, float v, float alpha) {
    // Full-bright light and a fixed normal keep the rift's glow the same whatever the light where
    // it is.
    vc.m_252986_(matrix, x, y, z)
        .m_85950_(1.0F, 1.0F, 1.0F, alpha)
        .m_7421_(u, v)
        .m_86008_(OverlayTexture.f_118083_)
        .m_85969_(FULL_BRIGHT)
        .m_252939_(normals, 0.0F, 0.0F, 1.0F)
        .m_5752_();
  }

  @Override
  public ResourceLocation m_5478_(WorldSlashEntity entity) {
    return TEXTURE;
  }
}
