// Stand-in for Minecraft's BlockRenderDispatcher: draws a block as a unit cube.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    /** renderSingleBlock: six faces of the unit cube, in the block atlas. */
    public void m_110912_(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
        // A state with the model shape always draws the same white unit cube at texture
        // coordinates 0,0, unlike Minecraft, which draws that state's own baked model.
        if (state.m_60799_() != RenderShape.MODEL) return;
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110451_());
        PoseStack.Pose pose = poseStack.m_85850_();
        float[][] corners = {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {0, 1, 0}, {0, 0, 1}, {1, 0, 1}, {1, 1, 1}, {0, 1, 1}};
        int[][] faces = {{0, 1, 2, 3}, {5, 4, 7, 6}, {4, 0, 3, 7}, {1, 5, 6, 2}, {3, 2, 6, 7}, {4, 5, 1, 0}};
        for (int[] face : faces) {
            for (int i : face) {
                vc.m_252986_(pose.m_252922_(), corners[i][0], corners[i][1], corners[i][2])
                        .m_85950_(1, 1, 1, 1).m_7421_(0, 0).m_86008_(overlay).m_85969_(light)
                        .m_252939_(pose.m_252943_(), 0, 1, 0).m_5752_();
            }
        }
    }
}
