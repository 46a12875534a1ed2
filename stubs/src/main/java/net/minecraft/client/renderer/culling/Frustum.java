// Stand-in for Minecraft's Frustum, written from this mod's calls (handed to shouldRender).
package net.minecraft.client.renderer.culling;

public class Frustum {}
