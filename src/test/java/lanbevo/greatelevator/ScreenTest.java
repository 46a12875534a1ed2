/*
 * Checks the controller screen and the client side of a moving elevator by reading console text.
 * The screen lists floors six to a page with previous and next buttons, and a floor button starts
 * a trip. The client receives the elevator entity, its cabin blocks and its move sound, and draws
 * it.
 */
package lanbevo.greatelevator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.client.ClientHooks;
import lanbevo.greatelevator.registry.ModEntities;
import lanbevo.greatelevator.world.ElevatorEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Console;

class ScreenTest {
    private Console c;

    @BeforeEach
    void build() throws Exception {
        c = new Console(null);
        c.run(Cabin.at(0, 64, 0));
    }

    private List<String> screen() throws Exception { return c.run("screen").lines().toList(); }

    @Test
    void screenListsThisElevatorsFloorsAndAFloorButtonSendsTheCabin() throws Exception {
        c.run(Cabin.linkedMarkers(0, 64, 72, 80));
        // Names 64 Lobby and rides the cabin 8 blocks to 72, for which 68 ticks suffice. It then
        // opens the screen from beside the controller.
        c.run("hold minecraft:name_tag Lobby", "use 2 64 0", "hold", "use 2 72 0", "tick 68", "player 3 72 0", "use 0 72 0");
        // Unnamed floors are labelled by their 1-based position. The previous and next buttons
        // follow the floors, here as 4 and 5.
        assertEquals(List.of("Elevator Controller", "The current floor is marked > <", "Use a name tag on a floor marker to name its floor",
                "Page 1 of 1", "1: Lobby", "2: > Floor 2 <", "3: Floor 3", "4: <", "5: >"), screen());

        // Choosing floor 3 closes the screen and sends the cabin 8 blocks up to 80.
        c.run("click 3");
        assertEquals(List.of("no screen open"), screen());
        c.run("tick 68");
        assertEquals(80, ((ElevatorControllerBlockEntity) c.host.server.m_7702_(new BlockPos(0, 80, 0))).getCurrentFloorY());
    }

    @Test
    void sixFloorsAPageAndPagingStopsAtBothEnds() throws Exception {
        c.run(Cabin.linkedMarkers(0, 60, 64, 68, 72, 76, 80, 84, 88));
        // Eight floors make two pages. On page 1, buttons 7 and 8 are previous and next, so
        // clicking 7 there leaves page 1.
        c.run("use 0 64 0", "click 7");
        assertEquals("Page 1 of 2", screen().get(3));
        // Next goes to page 2. With two floors there, the buttons are 3 and 4, and clicking 4
        // stays on the last page.
        c.run("click 8", "click 4");
        assertEquals(List.of("Page 2 of 2", "1: Floor 7", "2: Floor 8", "3: <", "4: >"), screen().subList(3, 8));
        c.run("click 3", "click 7");
        assertEquals(List.of("Page 1 of 2", "1: Floor 1"), screen().subList(3, 5));
    }

    @Test
    void withoutFloorsOrControllerTheScreenSaysSo() throws Exception {
        c.run("use 0 64 0");
        assertEquals(List.of("Elevator Controller", "No floors linked to this elevator", "Sneak-use the controller to rebuild the elevator",
                "Sneak-use a floor marker to link it"), screen());
        // A position with no controller gets its own one-line screen.
        ClientHooks.openElevatorControllerScreen(new BlockPos(9, 64, 9));
        assertEquals(List.of("Elevator Controller", "No elevator controller here"), screen());
    }

    @Test
    void theClientHearsAndDrawsTheMovingCabin() throws Exception {
        c.run(Cabin.linkedMarkers(0, 64, 80));
        String out = c.run("use 2 80 0", "tick 50");
        // Splitting on the text counts its occurrences: the move sound starts exactly once.
        assertEquals(1, out.split("elevator_move started", -1).length - 1);
        Entity client = c.host.client.entities.get(0);
        assertNotSame(c.host.server.entities.get(1), client);
        assertEquals(10, ((ElevatorEntity) client).getCabinData().blocks().size());

        List<String> drawn = c.run("render").lines().toList();
        assertEquals(10, drawn.size());
        // After 50 ticks the cabin has risen 6 blocks. The controller is drawn at 70 and a
        // platform corner one below, at 69.
        assertTrue(drawn.contains("draw greatelevator:elevator_controller at 0.00 70.00 0.00"), drawn.toString());
        assertTrue(drawn.contains("draw greatelevator:elevator_platform at 1.00 69.00 -1.00"), drawn.toString());

        out = c.run("tick 84");
        assertTrue(out.endsWith("sound greatelevator:elevator_move stopped\n"), out);
        assertEquals(List.of(), c.host.client.entities);
    }

    @Test
    void anElevatorWithoutACabinReachesTheClientAndStaysSilent() throws Exception {
        c.host.server.m_7967_(new ElevatorEntity(ModEntities.ELEVATOR.get(), c.host.server));
        assertFalse(c.run("tick").contains("elevator_move"));
        assertNull(((ElevatorEntity) c.host.client.entities.get(0)).getCabinData());
    }
}
