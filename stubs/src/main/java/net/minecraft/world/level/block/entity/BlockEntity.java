// Stand-in for Minecraft's BlockEntity, written from this mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    /**
     * Type, position and state are dropped here; Minecraft keeps them.
     */
    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {}

    // Every block entity is written at each world save and sent at each client sync, so there is nothing to mark.
    public void m_6596_() {}

    protected void m_183515_(CompoundTag tag) {}
    public void m_142466_(CompoundTag tag) {}

    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() { return new CompoundTag(); }
    public Packet<ClientGamePacketListener> m_58483_() { return null; }
}
