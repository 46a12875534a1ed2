/*
 * Checks floor markers through console scripts run against a cabin at 0 64 0. It covers naming
 * floors with a name tag and sneak-use linking to the controller whose cabin the marker's column
 * touches. It also covers the debug stick readouts, rebuilding from the controller, and the
 * powered state's light and signal. Results are read from the console's action-bar and chat text
 * and from the server's block entities and block states.
 */
package lanbevo.greatelevator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;
import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.blockentity.FloorMarkerBlockEntity;
import lanbevo.greatelevator.blocks.FloorMarkerBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Console;

class MarkerTest {
    private static final BlockPos CONTROLLER = new BlockPos(0, 64, 0);
    private Console c;

    @BeforeEach
    void build() throws Exception {
        c = new Console(null);
        c.run(Cabin.at(0, 64, 0));
        // The markers at x 2 sit in the column just east of the 3x3 cabin, at 64, 80 and 96. The
        // one at 30 64 30 is beside no cabin. The player stands inside the cabin.
        c.run("place 2 64 0 greatelevator:floor_marker", "place 2 80 0 greatelevator:floor_marker", "place 2 96 0 greatelevator:floor_marker",
                "place 30 64 30 greatelevator:floor_marker", "player 0.5 64 0.5");
    }

    /**
     * These helpers read straight from the server level and cast whatever is at the position, so a
     * different block entity there makes the cast throw.
     */
    private FloorMarkerBlockEntity marker(int x, int y, int z) { return (FloorMarkerBlockEntity) c.host.server.m_7702_(new BlockPos(x, y, z)); }
    private ElevatorControllerBlockEntity controller() { return (ElevatorControllerBlockEntity) c.host.server.m_7702_(CONTROLLER); }
    private boolean powered(int y) { return c.host.server.m_8055_(new BlockPos(2, y, 0)).m_61143_(FloorMarkerBlock.POWERED); }

    @Test
    void aNamedNameTagNamesTheFloorAndStaysInHand() throws Exception {
        // A name tag that carries a name renames the floor and is not used up. One without a name
        // prints nothing and leaves Lobby in place.
        assertEquals("[action bar] Floor named: Lobby\n", c.run("hold minecraft:name_tag Lobby", "use 2 64 0"));
        assertEquals("Lobby", marker(2, 64, 0).getFloorName());
        assertTrue(c.host.player.hand.m_150930_(Items.f_42656_));

        assertEquals("", c.run("hold minecraft:name_tag", "use 2 64 0"));
        assertEquals("Lobby", marker(2, 64, 0).getFloorName());
    }

    @Test
    void sneakUseLinksTheMarkerToTheControllerBesideIt() throws Exception {
        // The marker takes both the elevator id and the position of the controller beside it. The
        // marker at 30 64 30 has no cabin beside it, so linking fails with a message.
        assertEquals("[action bar] Floor marker linked to the elevator\n", c.run("sneak on", "use 2 80 0"));
        assertEquals(controller().getElevatorId(), marker(2, 80, 0).getElevatorId());
        assertEquals(CONTROLLER, marker(2, 80, 0).getLinkedControllerPos());

        assertEquals("[action bar] No elevator controller found for this floor marker\n", c.run("use 30 64 30"));
        assertFalse(marker(30, 64, 30).isLinked());
    }

    @Test
    void onlySideColumnsCountAndTheNearestControllerWins() throws Exception {
        // (2, 2) is diagonal to the cabin's corner; (1, 2) is beside its south edge.
        c.run("sneak on", "place 2 70 2 greatelevator:floor_marker", "place 1 300 2 greatelevator:floor_marker", "use 2 70 2", "use 1 300 2");
        // The diagonal column stays unlinked. The edge column links even 236 blocks above the
        // controller.
        assertFalse(marker(2, 70, 2).isLinked());
        assertEquals(CONTROLLER, marker(1, 300, 2).getLinkedControllerPos());

        // A lone controller is its own cabin; the column x=2, z=0 lies beside both it and the first cabin.
        c.run("place 3 90 0 greatelevator:elevator_controller", "use 2 64 0", "use 2 80 0");
        // At 64 the marker is level with the first controller and 26 below the lone one. At 80 it
        // is 10 below the lone controller but 16 above the first, so each marker links to the
        // nearer controller.
        assertEquals(CONTROLLER, marker(2, 64, 0).getLinkedControllerPos());
        assertEquals(new BlockPos(3, 90, 0), marker(2, 80, 0).getLinkedControllerPos());
    }

    @Test
    void debugStickReportsTheMarkerAndTheController() throws Exception {
        // A bare hold empties the hand, so the sneak-uses link rather than name.
        c.run("hold minecraft:name_tag Lobby", "use 2 64 0", "sneak on", "hold", "use 2 64 0", "use 2 80 0", "sneak off", "hold minecraft:stick");
        UUID id = controller().getElevatorId();
        // Only the two linked markers count as floors, so 96 is missing from the list. A
        // controller that has not moved reports Integer.MIN_VALUE for current and target floor.
        // The 10 cabin blocks are the nine platforms plus the controller.
        assertEquals(List.of("[Great Elevator Debug] Marker", "Pos: 2, 64, 0", "Linked: true", "UUID: " + id, "Floor name: Lobby",
                "Linked controller pos: 0, 64, 0", "Resolved controller: 0, 64, 0", "Marker Y: 64", "Powered: false",
                "Controller current floor Y: " + Integer.MIN_VALUE, "Controller target floor Y: " + Integer.MIN_VALUE,
                "Controller moving: false", "Floors detected: 2 [64, 80]"), chat(c.run("use 2 64 0")));
        assertEquals(List.of("[Great Elevator Debug] Controller", "Pos: 0, 64, 0", "UUID: " + id, "Current floor Y: " + Integer.MIN_VALUE,
                "Target floor Y: " + Integer.MIN_VALUE, "Moving: false", "Cabin blocks: 10", "Floors detected: 2 [64, 80]",
                "Moving entity active: false"), chat(c.run("use 0 64 0")));
        // An unlinked marker's readout ends after its own fields, with no controller or floor
        // lines.
        assertEquals(List.of("[Great Elevator Debug] Marker", "Pos: 30, 64, 30", "Linked: false", "UUID: null", "Floor name: (none)",
                "Linked controller pos: null", "Resolved controller: null", "Marker Y: 64", "Powered: false"), chat(c.run("use 30 64 30")));
    }

    private static List<String> chat(String out) { return out.lines().map(l -> l.replace("[chat] ", "")).toList(); }

    @Test
    void rebuildGivesANewIdAndRelinksAndPowersTheSideColumnMarkers() throws Exception {
        // The extra marker at 2 64 2 is in the diagonal column, which does not count.
        c.run("hold minecraft:name_tag Lobby", "use 2 64 0", "hold", "place 2 64 2 greatelevator:floor_marker");
        UUID old = controller().getElevatorId();
        // The controller is put into a moving state so the rebuild can be seen clearing moving and
        // target.
        controller().setMoving(true);
        controller().setTargetFloorY(80);

        assertEquals("[action bar] Elevator rebuilt: 3 floor markers linked\n", c.run("sneak on", "use 0 64 0"));
        UUID id = controller().getElevatorId();
        assertNotEquals(old, id);
        assertFalse(controller().isMoving());
        assertEquals(Integer.MIN_VALUE, controller().getTargetFloorY());
        for (int y : new int[] {64, 80, 96}) assertEquals(id, marker(2, y, 0).getElevatorId());
        // Only the marker on the controller's own floor, 64, is powered after the rebuild.
        assertEquals(List.of(true, false, false), List.of(powered(64), powered(80), powered(96)));
        assertEquals("Lobby", marker(2, 64, 0).getFloorName(), "powering the marker keeps its block entity");
        assertNull(marker(2, 64, 2).getElevatorId());
        assertNull(marker(30, 64, 30).getElevatorId());
    }

    @Test
    void aPoweredMarkerGivesFullSignalAndLight() throws Exception {
        assertEquals("greatelevator:floor_marker powered=true, light 15, signal 15, direct 15\n",
                c.run("place 5 64 5 greatelevator:floor_marker powered=true", "look 5 64 5"));
        assertEquals("greatelevator:floor_marker powered=false, light 0, signal 0, direct 0\n", c.run("look 2 64 0"));
    }
}
