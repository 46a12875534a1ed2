// Stand-in for Minecraft's SavedData, written from this mod's calls.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    public abstract CompoundTag m_7176_(CompoundTag tag);

    // Every instance is written at each world save, so there is nothing to mark.
    public void m_77762_() {}
}
