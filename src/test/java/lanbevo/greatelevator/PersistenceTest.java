/*
 * Checks that elevator state survives saving. A world file written mid-trip is reloaded and the
 * trip completes. Saved trips are filtered when their data is read back. Loading an empty tag
 * resets a floor marker but keeps a controller's elevator id. The built helper sets up a named,
 * linked two-floor elevator and moves the player outside the cabin.
 */
package lanbevo.greatelevator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.blockentity.FloorMarkerBlockEntity;
import lanbevo.greatelevator.util.ElevatorCabinUtil;
import lanbevo.greatelevator.world.ElevatorEntity;
import lanbevo.greatelevator.world.ElevatorTripsSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;

class PersistenceTest {
    private static final BlockPos AT_64 = new BlockPos(0, 64, 0), AT_80 = new BlockPos(0, 80, 0), MARKER = new BlockPos(2, 64, 0);

    private static Console built(Path world) throws Exception {
        Console c = new Console(world);
        c.run(Cabin.at(0, 64, 0));
        c.run(Cabin.linkedMarkers(0, 64, 80));
        c.run("hold minecraft:name_tag Lobby", "use 2 64 0", "hold", "player 20 64 20");
        return c;
    }

    @Test
    void anElevatorSavedMidTripFinishesItAfterALoad(@TempDir Path dir) throws Exception {
        Path world = dir.resolve("world.dat");
        Console c = built(world);
        // A second controller beside the cabin joins it as an eleventh block and has its own
        // elevator id.
        c.run("place -1 64 0 greatelevator:elevator_controller");
        UUID id = ((ElevatorControllerBlockEntity) c.host.server.m_7702_(AT_64)).getElevatorId();
        UUID second = ((ElevatorControllerBlockEntity) c.host.server.m_7702_(new BlockPos(-1, 64, 0))).getElevatorId();
        // Calls the cabin to 80, lets 30 ticks run, then quits, so the world is written mid-trip.
        c.run("use 2 80 0", "tick 30", "quit");

        c = new Console(world);
        ElevatorEntity elevator = (ElevatorEntity) c.host.server.entities.get(1);
        // After 30 ticks at 0.12 blocks a tick, the entity is at 64 + 3.6 = 67.6. It carries the
        // 11 blocks under the first controller's id.
        assertEquals(List.of(id, 67.6, 11), List.of(elevator.getElevatorId(), Math.round(elevator.m_20186_() * 100) / 100.0,
                elevator.getCabinData().blocks().size()));
        assertEquals(80, ElevatorTripsSavedData.get(c.host.server).getTrips().get(0).targetFloorY());
        FloorMarkerBlockEntity marker = (FloorMarkerBlockEntity) c.host.server.m_7702_(MARKER);
        assertEquals(List.of(id, "Lobby", AT_64), List.of(marker.getElevatorId(), marker.getFloorName(), marker.getLinkedControllerPos()));

        // 104 more ticks make 134 in total, enough for the 16-block climb.
        c.run("tick 104");
        ElevatorControllerBlockEntity controller = (ElevatorControllerBlockEntity) c.host.server.m_7702_(AT_80);
        assertEquals(List.of(id, 80), List.of(controller.getElevatorId(), controller.getCurrentFloorY()));
        assertEquals(second, ((ElevatorControllerBlockEntity) c.host.server.m_7702_(new BlockPos(-1, 80, 0))).getElevatorId(), "a cabin block keeps its data");
        assertEquals(List.of(), ElevatorTripsSavedData.get(c.host.server).getTrips());
        // Arrival moves the marker's link to the controller's new position.
        assertEquals(AT_80, ((FloorMarkerBlockEntity) c.host.server.m_7702_(MARKER)).getLinkedControllerPos());
    }

    @Test
    void savedTripsWithoutACabinAreDroppedOnLoad() throws Exception {
        Console c = built(null);
        ElevatorTripsSavedData data = new ElevatorTripsSavedData();
        UUID kept = UUID.randomUUID();
        // Adding a trip whose id is already present replaces it. The first entry for kept
        // therefore ends with target 80 and a captured cabin.
        data.addOrReplaceTrip(kept, AT_64, 96, null);
        data.addOrReplaceTrip(kept, AT_64, 80, ElevatorCabinUtil.captureCabin(c.host.server, AT_64));
        data.addOrReplaceTrip(UUID.randomUUID(), AT_64, 80, null);
        // Writes the data into a fresh tag with m_7176_ and loads it back. The trip without a
        // cabin is dropped, leaving only kept with its 10 cabin blocks.
        List<ElevatorTripsSavedData.ActiveTrip> trips = ElevatorTripsSavedData.load(data.m_7176_(new CompoundTag())).getTrips();
        assertEquals(1, trips.size());
        assertEquals(List.of(kept, 80, 10), List.of(trips.get(0).elevatorId(), trips.get(0).targetFloorY(), trips.get(0).cabinData().blocks().size()));
    }

    @Test
    void loadingATagWithoutKeysResetsTheMarkerButKeepsTheControllersId() throws Exception {
        Console c = built(null);
        FloorMarkerBlockEntity marker = (FloorMarkerBlockEntity) c.host.server.m_7702_(MARKER);
        marker.m_142466_(new CompoundTag());
        assertFalse(marker.isLinked());
        assertEquals("", marker.getFloorName());
        assertNull(marker.getLinkedControllerPos());

        ElevatorControllerBlockEntity controller = (ElevatorControllerBlockEntity) c.host.server.m_7702_(AT_64);
        UUID id = controller.getElevatorId();
        // The controller loaded from the same empty tag keeps its id, but its current floor
        // becomes 0 and it is no longer moving.
        controller.m_142466_(new CompoundTag());
        assertEquals(List.of(id, 0, false), List.of(controller.getElevatorId(), controller.getCurrentFloorY(), controller.isMoving()));
    }
}
