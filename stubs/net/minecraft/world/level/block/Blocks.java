// Stand-in for Minecraft's Blocks: air, stone and grass, all the flat world holds.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block f_50016_ = new Block("air", RenderShape.INVISIBLE, true);
    public static final Block f_50069_ = new Block("stone", RenderShape.MODEL, false);
    public static final Block f_50440_ = new Block("grass_block", RenderShape.MODEL, false);

    private Blocks() {}
}
