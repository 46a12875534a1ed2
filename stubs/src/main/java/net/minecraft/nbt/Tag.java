// Stand-in for Minecraft's Tag, written from this mod's calls.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {}
