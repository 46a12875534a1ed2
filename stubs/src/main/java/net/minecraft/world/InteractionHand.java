// Stand-in for Minecraft's InteractionHand, written from this mod's calls.
package net.minecraft.world;

/**
 * No OFF_HAND here.
 */
public enum InteractionHand { MAIN_HAND }
