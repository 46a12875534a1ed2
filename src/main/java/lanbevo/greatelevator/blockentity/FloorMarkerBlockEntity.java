/*
 * Stores a floor marker's link to an elevator: the elevator id, an optional floor name and the
 * controller position it was linked to. A null id means the marker is unlinked. Only values that
 * are set get written to the tag, and loading resets any absent key to null or an empty name. The
 * update tag and packet carry the same data, so clients see the name and the link.
 */
package lanbevo.greatelevator.blockentity;

import lanbevo.greatelevator.registry.ModBlockEntities;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class FloorMarkerBlockEntity extends BlockEntity {
    private UUID elevatorId = null;
    private String floorName = "";
    private BlockPos linkedControllerPos = null;

    public FloorMarkerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.FLOOR_MARKER_BE.get(), pos, state);
    }

    public UUID getElevatorId() {
        return elevatorId;
    }

    public void setElevatorId(UUID elevatorId) {
        this.elevatorId = elevatorId;
        this.m_6596_();
    }

    public boolean isLinked() {
        return elevatorId != null;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        // A null name is stored as an empty string, so getFloorName never returns null.
        this.floorName = floorName == null ? "" : floorName;
        this.m_6596_();
    }

    public boolean hasCustomFloorName() {
        return floorName != null && !floorName.isBlank();
    }

    public BlockPos getLinkedControllerPos() {
        return linkedControllerPos;
    }

    public void setLinkedControllerPos(BlockPos linkedControllerPos) {
        this.linkedControllerPos = linkedControllerPos;
        this.m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);

        if (elevatorId != null) {
            tag.m_128362_("elevatorId", elevatorId);
        }

        // A name of only spaces counts as none and is not written, so after a reload it reads back
        // empty.
        if (floorName != null && !floorName.isBlank()) {
            tag.m_128359_("floorName", floorName);
        }

        if (linkedControllerPos != null) {
            // The position is stored as one packed long and rebuilt from it on load.
            tag.m_128356_("linkedControllerPos", linkedControllerPos.m_121878_());
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        elevatorId = tag.m_128403_("elevatorId") ? tag.m_128342_("elevatorId") : null;
        floorName = tag.m_128441_("floorName") ? tag.m_128461_("floorName") : "";
        linkedControllerPos = tag.m_128441_("linkedControllerPos")
                ? BlockPos.m_122022_(tag.m_128454_("linkedControllerPos"))
                : null;
    }

    @Override
    public CompoundTag m_5995_() {
        return this.m_187482_();
    }

    @Override
    @Nullable
    public ClientboundBlockEntityDataPacket m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
