/*
 * Draws a boulder projectile by rendering its block state's model, scaled up and tumbling by the
 * entity's interpolated spin, then hands over to the base renderer.
 */
package com.solvilio.mahoraga.client.renderer;

import com.solvilio.mahoraga.entity.projectile.BoulderEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders a thrown boulder as a scaled, rotating copy of its block state.
 */
public class BoulderRenderer extends EntityRenderer<BoulderEntity> {

  private static final float SCALE = 1.9F;

  private final BlockRenderDispatcher blocks;

  public BoulderRenderer(EntityRendererProvider.Context context) {
    super(context);
    this.blocks = context.m_234597_();
    this.f_114477_ = 0.6F;
  }

  @Override
  public void m_7392_(BoulderEntity boulder, float entityYaw, float partialTicks,
      PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
    BlockState state = boulder.getBlockState();
    // States without a baked block model are skipped entirely, including the base renderer's part.
    if (state.m_60799_() != RenderShape.MODEL) {
      return;
    }

    float spin = boulder.spin(partialTicks);

    poseStack.m_85836_();
    // Scaling comes before the rotations and offset, so the -0.5 shift is in scaled units and the
    // block stays centred.
    poseStack.m_85841_(SCALE, SCALE, SCALE);

    // Tumble end over end, with a little sideways wobble so it reads as thrown.
    poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
    // The second axis turns at 0.63 of the spin: at 100 degrees of spin it is tilted 63.
    poseStack.m_252781_(Axis.f_252529_.m_252977_(spin * 0.63F));

    // Puts the block's centre, not its corner, on the rotation point.
    poseStack.m_85837_(-0.5D, -0.5D, -0.5D);
    this.blocks.m_110912_(state, poseStack, buffers, packedLight, OverlayTexture.f_118083_);
    // Popping here keeps the scale and rotations out of the base render call below.
    poseStack.m_85849_();

    super.m_7392_(boulder, entityYaw, partialTicks, poseStack, buffers, packedLight);
  }

  @Override
  public ResourceLocation m_5478_(BoulderEntity entity) {
    return TextureAtlas.f_118259_;
  }
}
