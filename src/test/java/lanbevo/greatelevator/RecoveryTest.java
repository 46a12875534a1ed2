package lanbevo.greatelevator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.blocks.FloorMarkerBlock;
import lanbevo.greatelevator.world.ElevatorEntity;
import lanbevo.greatelevator.world.ElevatorTripsSavedData;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.Console;

/** Recovery runs once per level per JVM, so the build runs this class in a JVM of its own, and it ticks only after the load. */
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
        for (int x : new int[] {0, 20, 40}) buildAndCall(c, x);
        c.run("kill");
        buildAndCall(c, 60);
        c.run("quit");

        c = new Console(world);
        c.run("place 21 79 1 minecraft:stone", "place 41 79 1 minecraft:stone", "place 41 63 1 minecraft:stone", "tick");
        List<ElevatorTripsSavedData.ActiveTrip> trips = ElevatorTripsSavedData.get(c.host.server).getTrips();
        assertEquals(1, trips.size(), "only the trip whose elevator still travels is kept");
        assertTrue(c.host.server.entities.get(1) instanceof ElevatorEntity e && e.getElevatorId().equals(trips.get(0).elevatorId()));

        assertEquals(List.of(80, false), controller(c, 0, 80));
        assertEquals(List.of(64, false), controller(c, 20, 64));
        assertEquals(List.of(true, false), List.of(powered(c, 2, 80), powered(c, 2, 64)));
        assertEquals(List.of(true, false), List.of(powered(c, 22, 64), powered(c, 22, 80)));
        assertTrue(c.host.server.m_7702_(new BlockPos(40, 64, 0)) == null && c.host.server.m_7702_(new BlockPos(40, 80, 0)) == null);
    }

    private static List<Object> controller(Console c, int x, int y) {
        ElevatorControllerBlockEntity be = (ElevatorControllerBlockEntity) c.host.server.m_7702_(new BlockPos(x, y, 0));
        return List.of(be.getCurrentFloorY(), be.isMoving());
    }

    private static boolean powered(Console c, int x, int y) { return c.host.server.m_8055_(new BlockPos(x, y, 0)).m_61143_(FloorMarkerBlock.POWERED); }
}
