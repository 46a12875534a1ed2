// Stand-in for Minecraft's MultiBufferSource, written from this mod's calls (handed on to the block renderer).
package net.minecraft.client.renderer;

public interface MultiBufferSource {}
