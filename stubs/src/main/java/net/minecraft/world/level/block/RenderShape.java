// Stand-in for Minecraft's RenderShape, written from this mod's calls.
package net.minecraft.world.level.block;

public enum RenderShape { MODEL }
