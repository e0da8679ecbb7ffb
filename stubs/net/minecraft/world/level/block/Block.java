// Stand-in for Minecraft's Block: one default state, with the block-state id table.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private static final List<BlockState> BY_ID = new ArrayList<>();

    private final String name;
    private final BlockState defaultState;

    public Block(String name, RenderShape shape, boolean air) {
        this.name = name;
        this.defaultState = new BlockState(this, shape, air);
        BY_ID.add(defaultState);
    }

    public BlockState m_49966_() { return defaultState; }

    /** getId(state) */
    public static int m_49956_(BlockState state) { return BY_ID.indexOf(state); }

    /** stateById: unknown ids are air, as in Minecraft */
    public static BlockState m_49803_(int id) { return id >= 0 && id < BY_ID.size() ? BY_ID.get(id) : Blocks.f_50016_.m_49966_(); }

    @Override public String toString() { return "minecraft:" + name; }
}
