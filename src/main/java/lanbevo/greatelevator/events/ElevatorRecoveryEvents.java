/*
 * Restores trips listed in a level's saved trip data. On the first end-of-tick for each server
 * level, it reads those trips. For each trip whose elevator id no entity carries, it places the
 * saved cabin at the target floor, or at the start floor if the target does not fit. The
 * controller at the chosen position is reset to a stopped state on that floor, floor markers are
 * updated, and the trip is removed.
 */
package lanbevo.greatelevator.events;

import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.util.ElevatorCabinUtil;
import lanbevo.greatelevator.world.ElevatorEntity;
import lanbevo.greatelevator.world.ElevatorTripsSavedData;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "greatelevator")
public class ElevatorRecoveryEvents {

    /**
     * Levels already recovered, so recovery runs only once per level; a world opened later in the
     * same game has new levels, which are recovered in turn.
     */
    private static final Set<ServerLevel> RECOVERED_LEVELS = Collections.newSetFromMap(new WeakHashMap<>());

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {

        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;

        if (RECOVERED_LEVELS.contains(level)) return;
        // The level is marked before any trip is processed, so recovery is never retried for it,
        // even when a trip cannot be restored.
        RECOVERED_LEVELS.add(level);

        ElevatorTripsSavedData data = ElevatorTripsSavedData.get(level);
        List<ElevatorTripsSavedData.ActiveTrip> trips = data.getTrips();

        for (ElevatorTripsSavedData.ActiveTrip trip : trips) {

            // A trip whose elevator entity still exists stays in the saved data untouched.
            if (hasActiveEntity(level, trip.elevatorId())) {
                continue;
            }

            restoreTrip(level, data, trip);
        }
    }

    private static boolean hasActiveEntity(ServerLevel level, UUID elevatorId) {
        // The box spans ±30,000,000 horizontally and the level's full build height, so any loaded
        // elevator entity can match by id.
        List<ElevatorEntity> entities = level.m_45976_(
                ElevatorEntity.class,
                new AABB(
                        -30_000_000, level.m_141937_(), -30_000_000,
                        30_000_000, level.m_151558_(), 30_000_000
                )
        );

        for (ElevatorEntity entity : entities) {
            if (elevatorId.equals(entity.getElevatorId())) {
                return true;
            }
        }

        return false;
    }

    private static void restoreTrip(ServerLevel level,
                                    ElevatorTripsSavedData data,
                                    ElevatorTripsSavedData.ActiveTrip trip) {

        BlockPos startPos = trip.startControllerPos();
        // The target keeps the start controller's x and z and takes only the trip's target Y. A
        // start of (10, 64, -5) with target 80 gives (10, 80, -5).
        BlockPos targetPos = new BlockPos(
                startPos.m_123341_(),
                trip.targetFloorY(),
                startPos.m_123343_()
        );

        ElevatorCabinUtil.CabinData cabin = trip.cabinData();

        boolean restoredAtTarget = false;

        if (ElevatorCabinUtil.canPlaceCabin(level, targetPos, cabin)) {
            ElevatorCabinUtil.placeCabin(level, targetPos, cabin);
            restoredAtTarget = true;
        } else if (ElevatorCabinUtil.canPlaceCabin(level, startPos, cabin)) {
            ElevatorCabinUtil.placeCabin(level, startPos, cabin);
            restoredAtTarget = false;
        } else {
            // 復元できない場合は捨てる
            data.removeTrip(trip.elevatorId());
            return;
        }

        BlockPos finalPos = restoredAtTarget ? targetPos : startPos;
        // Falling back to the start uses the start controller's own Y as the floor.
        int finalFloorY = restoredAtTarget ? trip.targetFloorY() : startPos.m_123342_();

        BlockEntity be = level.m_7702_(finalPos);

        // Target Y Integer.MIN_VALUE and moving false leave the controller idle on the restored
        // floor. Without a controller block entity there, only the marker update and trip removal
        // happen.
        if (be instanceof ElevatorControllerBlockEntity controllerBE) {
            controllerBE.setElevatorId(trip.elevatorId());
            controllerBE.setCurrentFloorY(finalFloorY);
            controllerBE.setTargetFloorY(Integer.MIN_VALUE);
            controllerBE.setMoving(false);
            controllerBE.m_6596_();
        }

        ElevatorCabinUtil.updateMarkersForCurrentFloor(
                level,
                finalPos,
                trip.elevatorId(),
                finalFloorY
        );

        data.removeTrip(trip.elevatorId());
    }
}
