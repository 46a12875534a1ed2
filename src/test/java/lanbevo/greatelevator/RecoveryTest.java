/*
 * Checks recovery of trips whose elevator entity is gone after a reload. On the first tick each
 * such trip rebuilds its cabin at the target floor, or at the start floor if the target is
 * blocked, or is dropped if both are blocked. buildAndCall builds a cabin at x, links markers at
 * 64 and 80, and calls the cabin to 80, which starts a trip.
 */
package lanbevo.greatelevator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.blocks.FloorMarkerBlock;
import lanbevo.greatelevator.registry.ModEntities;
import lanbevo.greatelevator.world.ElevatorEntity;
import lanbevo.greatelevator.world.ElevatorTripsSavedData;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;

class RecoveryTest {
    private static void buildAndCall(Console c, int x) throws Exception {
        c.run(Cabin.at(x, 64, 0));
        c.run(Cabin.linkedMarkers(x, 64, 80));
        c.run("use " + (x + 2) + " 80 0");
    }

    @Test
    void onTheFirstTickEachLostTripIsPlacedAtItsTargetElseAtItsStartElseDropped(@TempDir Path dir) throws Exception {
        Path world = dir.resolve("world.dat");
        Console c = new Console(world);
        // This world ticks first, so the loaded one below is a second world in the same game.
        c.run("tick", "place -1 64 0 greatelevator:elevator_controller");
        // The extra controller beside the x 0 cabin is carried with it and must keep its own id.
        UUID second = ((ElevatorControllerBlockEntity) c.host.server.m_7702_(new BlockPos(-1, 64, 0))).getElevatorId();
        for (int x : new int[] {0, 20, 40}) buildAndCall(c, x);
        // kill removes the moving elevators of the first three trips, leaving their trips saved
        // without an entity. The x 60 trip starts afterwards, so its entity survives.
        c.run("kill");
        buildAndCall(c, 60);
        c.run("quit");

        c = new Console(world);
        // Keeps the x 20 trip so it can be replayed later as an entity loaded after recovery.
        ElevatorTripsSavedData.ActiveTrip late = ElevatorTripsSavedData.get(c.host.server).getTrips().stream().filter(t -> t.startControllerPos().m_123341_() == 20).findFirst().get();
        // The stone at 21 79 1 blocks a platform spot of the x 20 cabin at its target. At x 40,
        // both the target and the start spots are blocked.
        c.run("place 21 79 1 minecraft:stone", "place 41 79 1 minecraft:stone", "place 41 63 1 minecraft:stone", "tick");
        List<ElevatorTripsSavedData.ActiveTrip> trips = ElevatorTripsSavedData.get(c.host.server).getTrips();
        assertEquals(1, trips.size(), "only the trip whose elevator still travels is kept");
        assertTrue(c.host.server.entities.get(1) instanceof ElevatorEntity e && e.getElevatorId().equals(trips.get(0).elevatorId()));

        assertEquals(List.of(80, false), controller(c, 0, 80));
        assertEquals(List.of(64, false), controller(c, 20, 64));
        assertEquals(List.of(true, false), List.of(powered(c, 2, 80), powered(c, 2, 64)));
        assertEquals(List.of(true, false), List.of(powered(c, 22, 64), powered(c, 22, 80)));
        // The x 40 trip was dropped, so neither floor has a controller.
        assertTrue(c.host.server.m_7702_(new BlockPos(40, 64, 0)) == null && c.host.server.m_7702_(new BlockPos(40, 80, 0)) == null);
        assertEquals(second, ((ElevatorControllerBlockEntity) c.host.server.m_7702_(new BlockPos(-1, 80, 0))).getElevatorId(), "a cabin block keeps its data");

        // Spawns an entity for the x 20 trip, whose cabin already stands at 64, and clears the
        // blocking stone so the trip could finish.
        ElevatorEntity loadedLate = new ElevatorEntity(ModEntities.ELEVATOR.get(), c.host.server);
        loadedLate.setup(late.startControllerPos(), 80, late.elevatorId(), late.cabinData());
        c.host.server.m_7967_(loadedLate);
        c.run("place 21 79 1 minecraft:air", "tick 140");
        assertNull(c.host.server.m_7702_(new BlockPos(20, 80, 0)), "an elevator entity loaded after recovery places no second cabin");
    }

    private static List<Object> controller(Console c, int x, int y) {
        ElevatorControllerBlockEntity be = (ElevatorControllerBlockEntity) c.host.server.m_7702_(new BlockPos(x, y, 0));
        return List.of(be.getCurrentFloorY(), be.isMoving());
    }

    private static boolean powered(Console c, int x, int y) { return c.host.server.m_8055_(new BlockPos(x, y, 0)).m_61143_(FloorMarkerBlock.POWERED); }
}
