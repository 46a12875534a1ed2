/*
 * Holds one elevator controller's state: an id that starts random, the current and target floor Y,
 * and a moving flag. Each setter marks the block entity changed so the new value is saved. All
 * four values are written to the block's tag under fixed keys and read back from it. The update
 * tag is built from that same saved data, and the update packet is made from this entity, so
 * clients receive every field.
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

public class ElevatorControllerBlockEntity extends BlockEntity {
    private UUID elevatorId = UUID.randomUUID();
    /**
     * Integer.MIN_VALUE means no floor is known yet; no real floor Y equals it, so a call to any
     * floor is never treated as already arrived.
     */
    private int currentFloorY = Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE means no target; a controller reset puts it back to this value.
     */
    private int targetFloorY = Integer.MIN_VALUE;
    private boolean moving = false;

    public ElevatorControllerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ELEVATOR_CONTROLLER_BE.get(), pos, state);
    }

    public UUID getElevatorId() {
        return elevatorId;
    }

    public void setElevatorId(UUID elevatorId) {
        this.elevatorId = elevatorId;
        this.m_6596_();
    }

    public int getCurrentFloorY() {
        return currentFloorY;
    }

    public void setCurrentFloorY(int currentFloorY) {
        this.currentFloorY = currentFloorY;
        this.m_6596_();
    }

    public int getTargetFloorY() {
        return targetFloorY;
    }

    public void setTargetFloorY(int targetFloorY) {
        this.targetFloorY = targetFloorY;
        this.m_6596_();
    }

    public boolean isMoving() {
        return moving;
    }

    public void setMoving(boolean moving) {
        this.moving = moving;
        this.m_6596_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128362_("elevatorId", this.elevatorId);
        tag.m_128405_("currentFloorY", this.currentFloorY);
        tag.m_128405_("targetFloorY", this.targetFloorY);
        tag.m_128379_("moving", this.moving);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);

        // The id is only replaced when the tag holds one, so a tag without it keeps the random id
        // made at construction.
        if (tag.m_128403_("elevatorId")) {
            this.elevatorId = tag.m_128342_("elevatorId");
        }

        this.currentFloorY = tag.m_128451_("currentFloorY");
        this.targetFloorY = tag.m_128451_("targetFloorY");
        this.moving = tag.m_128471_("moving");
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
