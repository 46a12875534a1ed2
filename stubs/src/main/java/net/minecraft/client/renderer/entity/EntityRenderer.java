// Stand-in for Minecraft's EntityRenderer, written from this mod's calls.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context ctx) {}

    // No name tags or shadows here: the base draws nothing.
    public void m_7392_(T entity, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffers, int light) {}
    /**
     * Frustum and camera are ignored here, unlike Minecraft's visibility test.
     */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) { return entity.m_6783_(0); }
    public abstract ResourceLocation m_5478_(T entity);
}
