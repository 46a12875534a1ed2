// Stand-in for Forge's IEntityAdditionalSpawnData, written from this mod's calls.
package net.minecraftforge.entity;

import net.minecraft.network.FriendlyByteBuf;

public interface IEntityAdditionalSpawnData {
    void writeSpawnData(FriendlyByteBuf buf);
    void readSpawnData(FriendlyByteBuf buf);
}
