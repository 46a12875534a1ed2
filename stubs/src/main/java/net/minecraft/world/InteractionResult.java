// Stand-in for Minecraft's InteractionResult, written from this mod's calls.
package net.minecraft.world;

/**
 * Only two of Minecraft's results.
 */
public enum InteractionResult { SUCCESS, PASS }
