package com.solvilio.mahoraga.client.ritual;

import com.solvilio.mahoraga.MahoragaMod;
import com.solvilio.mahoraga.ritual.RitualEntity;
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
 * Renders a ritual as a circle of light scribed into the ground.
 *
 * <p>A glowing disc, two sigil rings turning against each other, and, once the
 * ritual has run long enough, a collapsing column of light. The world around
 * it is darkened elsewhere, by {@code ClientRituals} and
 * {@code RitualVeilEvents}.
 */
public class RitualRenderer extends EntityRenderer<RitualEntity> {

  private static final ResourceLocation CIRCLE =
      MahoragaMod.id("textures/entity/ritual_circle.png");

  private static final ResourceLocation SIGIL =
      MahoragaMod.id("textures/entity/ritual_sigil.png");

  private static final int FULL_BRIGHT = 0x00F000F0;

  public RitualRenderer(EntityRendererProvider.Context context) {
    super(context);
    // Vanilla's circular shadow under it would be a second, wrong circle.
    this.f_114477_ = 0.0F;
  }

  @Override
  public void m_7392_(RitualEntity ritual, float entityYaw, float partialTicks,
      PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    // A failed ritual draws nothing, the column included.
    if (ritual.failed()) {
      return;
    }
    float grow = ritual.circle(partialTicks);
    if (grow <= 0.0F) {
      return;
    }
    float age = ritual.age(partialTicks);
    float veil = ritual.veil(partialTicks);

    poseStack.m_85836_();
    // Clear of the ground it is drawn on, or it z-fights it flat.
    poseStack.m_85837_(0.0D, 0.03D, 0.0D);
    // Laid flat by a quarter turn taken after the lift, so the 0.03 stays a vertical offset.
    poseStack.m_252781_(Axis.f_252529_.m_252977_(90.0F));

    // At grow 0.5 the circle is already 0.875 of full size, so it opens fast and settles. The full
    // disc is 14 blocks across.
    float growth = easeOutCubic(grow);
    float discSize = 14.0F * growth;

    // The outer ring, breathing slightly.
    float breathe = 1.0F + 0.02F * Mth.m_14031_(age * 0.12F);
    // The outer ring's alpha never drops below veil, so it stays lit while the veil holds even as
    // grow falls. Breathing varies its size by 2%, e.g. 13.72 to 14.28.
    disc(poseStack, buffers.m_6299_(RenderType.m_110473_(CIRCLE)),
        discSize * breathe, 0.0F, Math.max(veil, grow * 0.85F));

    // Two rune rings turning against each other, speeding up as the ritual ages.
    float spinRate = 0.55F + 2.4F * Mth.m_14036_((age - RitualEntity.Beat.INSCRIBED) / 84F, 0.0F, 1.0F);
    // spinRate is 0.55 until age 24 and rises linearly to 2.95 by age 108. The inner ring turns
    // 1.7 times as fast in the other direction.
    disc(poseStack, buffers.m_6299_(RenderType.m_234338_(SIGIL)),
        discSize * 0.78F, -age * spinRate, grow);
    disc(poseStack, buffers.m_6299_(RenderType.m_234338_(SIGIL)),
        discSize * 0.46F, age * spinRate * 1.7F, grow * 0.85F);

    // Popped before the column, so the column stands upright from the entity origin instead of
    // flat and lifted.
    poseStack.m_85849_();

    // From age 84 a column of light stands over the circle, collapsing over the next 48.
    if (age >= RitualEntity.Beat.STRIKE) {
      // At age 108, collapse is 0.5: a column 2.56 wide and 7 high at alpha 0.4. From age 132
      // alpha is 0 and column draws nothing.
      float collapse = Mth.m_14036_((age - RitualEntity.Beat.STRIKE) / 48F, 0.0F, 1.0F);
      float pillar = 3.2F * (1.0F - collapse * 0.4F);
      float height = 14.0F * (1.0F - collapse);
      column(poseStack, buffers.m_6299_(RenderType.m_234338_(SIGIL)),
          pillar, height, (1.0F - collapse) * 0.8F, age);
    }
  }

  /** One flat disc in the circle's own plane (poses are already rotated flat). */
  private static void disc(PoseStack poseStack, VertexConsumer vc,
      float size, float twist, float alpha) {
    // Near-zero alpha or size skips the push and the four vertices.
    if (alpha <= 0.001F || size <= 0.001F) {
      return;
    }
    poseStack.m_85836_();
    poseStack.m_252781_(Axis.f_252403_.m_252977_(twist));
    PoseStack.Pose pose = poseStack.m_85850_();
    Matrix4f matrix = pose.m_252922_();
    Matrix3f normals = pose.m_252943_();
    float h = size * 0.5F;

    vertex(matrix, normals, vc, -h, -h, 0.0F, 1.0F, alpha);
    vertex(matrix, normals, vc,  h, -h, 1.0F, 1.0F, alpha);
    vertex(matrix, normals, vc,  h,  h, 1.0F, 0.0F, alpha);
    vertex(matrix, normals, vc, -h,  h, 0.0F, 0.0F, alpha);
    poseStack.m_85849_();
  }

  /** Upright light rising from the circle, fading out toward its top. */
  private static void column(PoseStack poseStack, VertexConsumer vc,
      float width, float height, float alpha, float age) {
    if (alpha <= 0.001F) {
      return;
    }
    // Two planes crossed, so it is a presence and not a card turned away
    // from you.
    for (int plane = 0; plane < 2; plane++) {
      poseStack.m_85836_();
      // Both planes stay 90 degrees apart while turning together, 0.8 degrees per unit of age.
      poseStack.m_252781_(Axis.f_252436_.m_252977_(plane * 90.0F + age * 0.8F));
      PoseStack.Pose pose = poseStack.m_85850_();
      Matrix4f matrix = pose.m_252922_();
      Matrix3f normals = pose.m_252943_();
      float h = width * 0.5F;

      vertex(matrix, normals, vc, -h, 0.0F,   0.0F, 1.0F, alpha);
      vertex(matrix, normals, vc,  h, 0.0F,   1.0F, 1.0F, alpha);
      // The top vertices carry alpha 0, so the light fades linearly up the column.
      vertex(matrix, normals, vc,  h, height, 1.0F, 0.0F, 0.0F);
      vertex(matrix, normals, vc, -h, height, 0.0F, 0.0F, 0.0F);
      poseStack.m_85849_();
    }
  }

  private static void vertex(Matrix4f matrix, Matrix3f normals,
      VertexConsumer vc, float x, float y, float u, float v, float alpha) {
    vc.m_252986_(matrix, x, y, 0.0F)
        .m_85950_(1.0F, 1.0F, 1.0F, alpha)
        .m_7421_(u, v)
        .m_86008_(OverlayTexture.f_118083_)
        .m_85969_(FULL_BRIGHT)
        .m_252939_(normals, 0.0F, 0.0F, 1.0F)
        .m_5752_();
  }

  /**
   * Expects t in 0..1: 0 gives 0 and 1 gives 1. Values outside that range are not clamped.
   */
  private static float easeOutCubic(float t) {
    float inverse = 1.0F - t;
    return 1.0F - inverse * inverse * inverse;
  }

  @Override
  public ResourceLocation m_5478_(RitualEntity entity) {
    return CIRCLE;
  }
}
