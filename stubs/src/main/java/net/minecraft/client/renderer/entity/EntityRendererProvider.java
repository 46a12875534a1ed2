// Stand-in for Minecraft's EntityRendererProvider, written from this mod's calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context ctx);

    class Context {
        /**
         * Each context builds its own, not Minecraft's shared dispatcher.
         */
        private final BlockRenderDispatcher blocks = new BlockRenderDispatcher();

        public BlockRenderDispatcher m_234597_() { return blocks; }
    }
}
