// Stand-in for Minecraft's BlockRenderDispatcher, written from this mod's calls: prints each block drawn and where.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.state.BlockState;
import standin.Host;

public class BlockRenderDispatcher {
    /**
     * Prints instead of drawing; light and overlay are ignored.
     */
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        double[] t = pose.translation();
        Host.say("draw " + Host.name(state.block) + " at " + Host.xyz(t[0], t[1], t[2]));
    }
}
