/*
 * Checks elevator trips end to end. Calling a floor marker turns the cabin into a moving entity
 * that carries riders and settles at the target floor. A call is refused when the shaft or
 * destination is blocked, the elevator is moving, or it is already there. GoToFloorC2SPacket runs
 * the same trip from the screen. Every test starts with a cabin at 0 64 0, markers linked at 64,
 * 80 and 96, and the player outside at 20 64 20.
 */
package lanbevo.greatelevator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.blocks.FloorMarkerBlock;
import lanbevo.greatelevator.network.ModMessages;
import lanbevo.greatelevator.network.c2s.GoToFloorC2SPacket;
import lanbevo.greatelevator.registry.ModBlocks;
import lanbevo.greatelevator.util.ElevatorCabinUtil;
import lanbevo.greatelevator.world.ElevatorEntity;
import lanbevo.greatelevator.world.ElevatorTripsSavedData;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Console;

class TripTest {
    /** A plain entity, as a mob stands in the real game. */
    static class Mob extends Entity {
        Mob(EntityType<?> type, Level level) { super(type, level); }
        @Override protected void m_8097_() {}
        @Override public Packet<ClientGamePacketListener> m_5654_() { return null; }
        @Override protected void m_7378_(CompoundTag tag) {}
        @Override protected void m_7380_(CompoundTag tag) {}
    }

    private static final BlockPos AT_64 = new BlockPos(0, 64, 0), AT_80 = new BlockPos(0, 80, 0);
    private Console c;

    @BeforeEach
    void build() throws Exception {
        c = new Console(null);
        c.run(Cabin.at(0, 64, 0));
        c.run(Cabin.linkedMarkers(0, 64, 80, 96));
        c.run("player 20 64 20");
    }

    private ElevatorControllerBlockEntity controller(BlockPos p) { return (ElevatorControllerBlockEntity) c.host.server.m_7702_(p); }
    private List<ElevatorEntity> elevators() { return c.host.server.entities.stream().filter(e -> e instanceof ElevatorEntity).map(e -> (ElevatorEntity) e).toList(); }
    private List<ElevatorTripsSavedData.ActiveTrip> trips() { return ElevatorTripsSavedData.get(c.host.server).getTrips(); }
    private boolean powered(int y) { return c.host.server.m_8055_(new BlockPos(2, y, 0)).m_61143_(FloorMarkerBlock.POWERED); }
    /**
     * True when the controller is at 0 y 0 and a corner platform is at 1, y - 1, -1, meaning a
     * cabin stands on that floor.
     */
    private boolean cabinAt(int y) {
        return c.host.server.m_8055_(new BlockPos(0, y, 0)).m_60713_(ModBlocks.ELEVATOR_CONTROLLER.get())
                && c.host.server.m_8055_(new BlockPos(1, y - 1, -1)).m_60713_(ModBlocks.ELEVATOR_PLATFORM.get());
    }

    @Test
    void callingAMarkerSendsTheCabinToItsFloor() throws Exception {
        // The call sound plays at the marker. The cabin leaves its start floor at once, and its
        // blocks go to one elevator entity and a saved trip.
        assertEquals("sound greatelevator:elevator_call at 2 80 0\n", c.run("use 2 80 0"));
        assertFalse(cabinAt(64));
        assertTrue(c.host.server.m_8055_(new BlockPos(-1, 63, 1)).m_60795_());
        assertEquals(10, elevators().get(0).getCabinData().blocks().size());
        assertEquals(80, trips().get(0).targetFloorY());

        c.run("tick 133");
        // 133 ticks cover only 15.96 blocks.
        assertEquals(1, elevators().size(), "16 blocks at 0.12 a tick: not there after 133 ticks");
        String out = c.run("tick");
        assertTrue(out.contains("sound greatelevator:elevator_arrive at 0 80 0"), out);
        assertTrue(cabinAt(80));
        assertEquals(80, controller(AT_80).getCurrentFloorY());
        assertFalse(controller(AT_80).isMoving());
        // Arrival powers only the marker of the floor reached, then clears the trip and the
        // entity.
        assertEquals(List.of(false, true, false), List.of(powered(64), powered(80), powered(96)));
        assertEquals(List.of(), trips());
        assertEquals(List.of(), elevators());
    }

    @Test
    void refusalsLeaveEverythingAsItWas() throws Exception {
        c.run("place -2 72 0 greatelevator:floor_marker");
        assertEquals("", c.run("use -2 72 0"), "a marker not linked");
        // A solid block in the shaft blocks the trip, and so does grass on a platform spot at the
        // destination, unlike grass in the shaft.
        assertEquals("[action bar] The elevator's path is blocked\n", c.run("place 0 70 0 minecraft:stone", "use 2 80 0"));
        assertEquals("[action bar] The elevator's path is blocked\n", c.run("place 0 70 0 minecraft:air", "place 1 79 1 minecraft:grass", "use 2 80 0"));
        assertTrue(cabinAt(64));
        assertEquals(List.of(), elevators());
        assertEquals(List.of(), trips());

        c.run("place 1 79 1 minecraft:air", "use 2 80 0");
        // A second call while moving is refused and leaves the first trip's target at 80.
        assertEquals("[action bar] The elevator is already moving\n", c.run("use 2 96 0"));
        assertEquals(80, trips().get(0).targetFloorY());
        c.run("tick 134");
        assertEquals("", c.run("use 2 80 0"), "already there");
        assertEquals(List.of(), elevators());
    }

    @Test
    void markersAndBlocksWithoutCollisionDoNotBlockTheShaft() throws Exception {
        // The grass at 1 70 1 and the marker at 0 75 0 are both in the shaft but are passed.
        c.run("place 1 70 1 minecraft:grass", "place 0 75 0 greatelevator:floor_marker", "use 2 80 0");
        assertEquals(1, elevators().size());
    }

    @Test
    void theCaptureTakesOnlyBlocksJoinedToTheControllerThroughCabinBlocks() throws Exception {
        // The platform at -2 63 0 touches the cabin's edge and is taken. The one at 3 63 1 touches
        // only stone, and 2 62 2 touches the cabin only diagonally, so neither joins: 10 + 1 = 11.
        c.run("place -2 63 0 greatelevator:elevator_platform", "place 2 63 1 minecraft:stone", "place 3 63 1 greatelevator:elevator_platform",
                "place 2 62 2 greatelevator:elevator_platform");
        assertEquals(11, ElevatorCabinUtil.captureCabin(c.host.server, AT_64).blocks().size());
    }

    @Test
    void playersAndOtherEntitiesInTheCabinRideAndAreLiftedAtArrival() throws Exception {
        // The type is built directly from Mob::new with a 0.9 by 0.9 size, with no registry
        // involved.
        EntityType<Mob> type = new EntityType<>(Mob::new, 0.9f, 0.9f);
        Mob mob = type.create(c.host.server), outside = type.create(c.host.server);
        // The mob starts inside the cabin; the other stands outside it, at 5.5, 5.5.
        mob.m_6034_(-0.5, 64, -0.5);
        outside.m_6034_(5.5, 64, 5.5);
        c.host.server.m_7967_(mob);
        c.host.server.m_7967_(outside);
        c.run("player 1.5 64 0.5", "use 2 80 0", "tick 134");
        // Riders end at 80.96, above the floor, while the outside mob stays at 64.
        assertEquals(List.of(80.96, 80.96, 64.0), List.of(c.host.player.m_20186_(), mob.m_20186_(), outside.m_20186_()).stream()
                .map(y -> Math.round(y * 100) / 100.0).toList());
        // The ride also resets f_19789_ on the player to 0.
        assertEquals(0, c.host.player.f_19789_);
    }

    @Test
    void aDestinationBlockedOnTheWayDiscardsTheEntityAndPlacesNothing() throws Exception {
        // Stone goes onto a platform spot at the destination 60 ticks in. The trip ends 134 ticks
        // in without placing the cabin anywhere.
        String out = c.run("use 2 80 0", "tick 60", "place 1 79 1 minecraft:stone", "tick 74");
        assertEquals(List.of(), elevators());
        assertFalse(cabinAt(80) || cabinAt(64));
        assertFalse(out.contains("elevator_arrive"));
    }

    @Test
    void goToFloorPacketRunsTheTripWithoutTheCallSound() throws Exception {
        // The server checks the sender's reach and that the target is a floor of this elevator.
        ModMessages.INSTANCE.sendToServer(new GoToFloorC2SPacket(AT_64, 96));
        assertEquals(List.of(), elevators(), "the player at 20 64 20 is out of the controller's reach");

        c.run("player 3 64 0");
        ModMessages.INSTANCE.sendToServer(new GoToFloorC2SPacket(AT_64, 72));
        assertEquals(List.of(), elevators(), "72 is no floor of this elevator");

        ModMessages.INSTANCE.sendToServer(new GoToFloorC2SPacket(AT_64, 96));
        assertEquals(1, elevators().size());
        // 32 blocks take 267 ticks at 0.12 a tick, so 268 is enough. A trip started this way plays
        // no call sound.
        String out = c.run("tick 268");
        assertFalse(out.contains("elevator_call"));
        assertEquals(96, controller(new BlockPos(0, 96, 0)).getCurrentFloorY());
    }
}
