/*
 * Carries a floor request from a client and, on the server thread, checks it and starts a trip.
 * The handler checks the sender's reach, the controller, whether the elevator is already moving,
 * the floor list and the path, in that order. Then it locks the controller, removes the cabin
 * blocks, spawns the entity that carries them and records the trip in the level's saved data. Each
 * failed check returns without changing the world, and some of them first send the player a status
 * message.
 */
package lanbevo.greatelevator.network.c2s;

import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.registry.ModEntities;
import lanbevo.greatelevator.util.ElevatorCabinUtil;
import lanbevo.greatelevator.util.ElevatorUtil;
import lanbevo.greatelevator.world.ElevatorEntity;
import lanbevo.greatelevator.world.ElevatorTripsSavedData;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class GoToFloorC2SPacket {
    private final BlockPos controllerPos;
    private final int targetFloorY;

    public GoToFloorC2SPacket(BlockPos controllerPos, int targetFloorY) {
        this.controllerPos = controllerPos;
        this.targetFloorY = targetFloorY;
    }

    /**
     * Writes the position and then the floor height; decode must read them back in this same
     * order.
     */
    public static void encode(GoToFloorC2SPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.controllerPos);
        buf.writeInt(msg.targetFloorY);
    }

    public static GoToFloorC2SPacket decode(FriendlyByteBuf buf) {
        return new GoToFloorC2SPacket(buf.m_130135_(), buf.readInt());
    }

    public static void handle(GoToFloorC2SPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The checks and world changes are queued onto the main server thread through enqueueWork,
        // while the packet is marked handled straight away.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            // Only a player within reach of the controller may send its cabin to a floor.
            if (player.m_20275_(msg.controllerPos.m_123341_() + 0.5, msg.controllerPos.m_123342_() + 0.5, msg.controllerPos.m_123343_() + 0.5) > 64.0) return;
            Level level = player.m_9236_();
            if (!level.m_46749_(msg.controllerPos)) return;

            BlockEntity be = level.m_7702_(msg.controllerPos);
            if (!(be instanceof ElevatorControllerBlockEntity controllerBE)) return;
            // A controller already flagged as moving ignores new requests; the flag is set further
            // down, before any block is removed.
            if (controllerBE.isMoving()) return;

            UUID elevatorId = controllerBE.getElevatorId();
            if (ElevatorCabinUtil.isElevatorMoving(level, elevatorId)) {
                player.m_5661_(Component.m_237115_("message.greatelevator.already_moving"), true);
                return;
            }

            // validate destination floor
            List<Integer> floors = ElevatorCabinUtil.findFloorsForElevator(level, msg.controllerPos, elevatorId, ElevatorUtil.FLOOR_SEARCH_RANGE);
            // The target must be one of the floors found for this elevator within the search
            // range; any other height is dropped without a message.
            if (!floors.contains(msg.targetFloorY)) return;

            int fromY = controllerBE.getCurrentFloorY();
            if (fromY == msg.targetFloorY) return; // already there

            ElevatorCabinUtil.CabinData cabin = ElevatorCabinUtil.captureCabin(level, msg.controllerPos);
            if (cabin == null) return;

            // The target keeps the controller's x and z and swaps only y: a controller at (10, 64,
            // -3) with target 80 gives (10, 80, -3).
            BlockPos targetControllerPos = new BlockPos(msg.controllerPos.m_123341_(), msg.targetFloorY, msg.controllerPos.m_123343_());
            // Check path for obstructions from current to target
            if (!ElevatorCabinUtil.isPathClear(level, msg.controllerPos, targetControllerPos, cabin)) {
                player.m_5661_(Component.m_237115_("message.greatelevator.path_blocked"), true);
                return;
            }
            // Check destination cabin placement
            if (!ElevatorCabinUtil.canPlaceCabin(level, targetControllerPos, cabin)) {
                player.m_5661_(Component.m_237115_("message.greatelevator.path_blocked"), true);
                return;
            }

            // lock
            controllerBE.setMoving(true);
            controllerBE.setTargetFloorY(msg.targetFloorY);
            controllerBE.m_6596_();

            // clear cabin
            ElevatorCabinUtil.clearCabin(level, msg.controllerPos, cabin);

            // spawn entity carrier
            ElevatorEntity elevator = new ElevatorEntity(ModEntities.ELEVATOR.get(), level);
            elevator.setup(msg.controllerPos, msg.targetFloorY, elevatorId, cabin);
            level.m_7967_(elevator);

            // persist the trip
            if (level instanceof ServerLevel sl) {
                ElevatorTripsSavedData.get(sl).addOrReplaceTrip(elevatorId, msg.controllerPos, msg.targetFloorY, cabin);
            }
        });
        ctx.setPacketHandled(true);
    }
}
