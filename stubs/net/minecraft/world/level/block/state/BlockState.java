// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;

/**
 * No property values are kept, so each block has one state; a Minecraft block may have many.
 */
public class BlockState {
    private final Block block;
    private final RenderShape shape;
    private final boolean air;

    public BlockState(Block block, RenderShape shape, boolean air) {
        this.block = block;
        this.shape = shape;
        this.air = air;
    }

    /** isAir */
    public boolean m_60795_() { return air; }
    /** getRenderShape */
    public RenderShape m_60799_() { return shape; }

    @Override public String toString() { return block.toString(); }
}
