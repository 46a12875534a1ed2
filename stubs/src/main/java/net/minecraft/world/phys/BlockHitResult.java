// Stand-in for Minecraft's BlockHitResult, written from this mod's calls (handed to use, never read).
package net.minecraft.world.phys;

public class BlockHitResult {}
