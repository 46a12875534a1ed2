/*
 * Draws an elevator entity as its captured cabin. Each block state stored in the entity's cabin
 * data is rendered at its offset from the entity, and the base entity rendering runs afterward.
 * The entity is reported visible for any frustum, and a fixed stone texture is returned for it.
 */
package lanbevo.greatelevator.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import lanbevo.greatelevator.util.ElevatorCabinUtil;
import lanbevo.greatelevator.world.ElevatorEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class ElevatorRenderer extends EntityRenderer<ElevatorEntity> {

    private final BlockRenderDispatcher blockRenderer;

    public ElevatorRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.blockRenderer = ctx.m_234597_();
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(ElevatorEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {

        ElevatorCabinUtil.CabinData data = entity.getCabinData();
        // While the cabin data is null, the entity draws no blocks and only the base rendering
        // runs.
        if (data == null) {
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
            return;
        }

        poseStack.m_85836_();

        // キャビンの各ブロックを相対位置に描画（x/zはブロック中心がエンティティ位置に来るよう0.5ずらす）
        for (ElevatorCabinUtil.CabinBlock cb : data.blocks()) {
            poseStack.m_85836_();
            // Example: a block at relative (2, 0, -1) is drawn from (1.5, 0, -1.5). The pose is
            // saved before each block and restored after it, so one block's offset never carries
            // into the next.
            poseStack.m_85837_(cb.relPos().m_123341_() - 0.5, cb.relPos().m_123342_(), cb.relPos().m_123343_() - 0.5);
            blockRenderer.m_110912_(
                    cb.state(),
                    poseStack,
                    buffer,
                    packedLight,
                    OverlayTexture.f_118083_
            );
            poseStack.m_85849_();
        }

        poseStack.m_85849_();

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public boolean m_5523_(@NotNull ElevatorEntity entity, @NotNull Frustum frustum, double camX, double camY, double camZ) {
        // This is true for every frustum and camera position, so culling never hides the cabin,
        // wherever its blocks lie relative to the entity.
        return true;
    }

    @Override
    @NotNull
    public ResourceLocation m_5478_(@NotNull ElevatorEntity entity) {
        return new ResourceLocation("minecraft", "textures/block/stone.png");
    }
}
