// Stand-in for Minecraft's EntityRendererProvider: builds an entity's renderer from the client's context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final BlockRenderDispatcher blocks = new BlockRenderDispatcher();

        /** getBlockRenderDispatcher */
        public BlockRenderDispatcher m_234597_() { return blocks; }
    }
}
