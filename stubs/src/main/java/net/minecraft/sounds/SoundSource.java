// Stand-in for Minecraft's SoundSource, written from this mod's calls.
package net.minecraft.sounds;

public enum SoundSource { BLOCKS }
