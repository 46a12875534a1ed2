/*
 * Checks elevator pads. Jumping lifts the player to the next pad above and sneaking drops them to
 * the next one below, both within 64 blocks and behind a 10-tick cooldown. Using a pad reaches 256
 * blocks and needs two free blocks above the target pad. The ElevatorUtil floor and cooldown
 * helpers are also called directly with the console's server level and player.
 */
package lanbevo.greatelevator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import lanbevo.greatelevator.util.ElevatorUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.Console;

class PadTest {
    private Console c;

    @BeforeEach
    void start() throws Exception {
        c = new Console(null);
        c.run("place 0 64 0 greatelevator:elevator_pad", "place 0 70 0 greatelevator:elevator_pad", "player 0.5 65 0.5");
    }

    private double y() { return c.host.player.m_20186_(); }

    @Test
    void jumpLiftsToThePadAboveAndSneakDropsBackWithEffectsAtBothEnds() throws Exception {
        // Sets f_19789_ to 3 so the teleport can be seen resetting it to 0.
        c.host.player.f_19789_ = 3;
        String out = c.run("jump", "tick");
        assertEquals(71.0, y());
        assertEquals(0, c.host.player.f_19789_);
        // Each end gets portal particles 0.2 above the feet, reverse-portal particles 0.35 above,
        // and the sound at the pad's block.
        assertTrue(out.startsWith("""
                particles minecraft:portal x32 at 0.50 65.20 0.50
                particles minecraft:reverse_portal x12 at 0.50 65.35 0.50
                sound minecraft:entity.enderman.teleport at 0 64 0
                particles minecraft:portal x32 at 0.50 71.00 0.50
                particles minecraft:reverse_portal x12 at 0.50 71.15 0.50
                sound minecraft:entity.enderman.teleport at 0 70 0
                """), out);

        // Eleven ticks outlast the 10-tick cooldown set by the jump, so sneaking now drops the
        // player onto the pad at 64.
        c.run("sneak on", "tick 11");
        assertEquals(65.0, y());
    }

    @Test
    void cooldownLastsTenTicksAndPadsAreSoughtWithin64Blocks() throws Exception {
        // The pad at 134 is 64 above the pad at 70, and the pad at 199 is 65 above 134. The first
        // jump reaches 71; the second, after 1 and then 9 more ticks, is refused.
        c.run("place 0 134 0 greatelevator:elevator_pad", "place 0 199 0 greatelevator:elevator_pad", "jump", "tick", "tick 9", "jump", "tick");
        assertEquals(71.0, y(), "a jump on the tenth tick of cooldown");
        c.run("jump", "tick");
        assertEquals(135.0, y(), "64 blocks up is in range");
        c.run("tick 10", "jump", "tick");
        assertEquals(135.0, y(), "65 blocks up is out of range");
    }

    @Test
    void useGoesToTheNextPadAboveAndSneakUseBelowWhenTwoBlocksAreFree() throws Exception {
        // Use without sneaking picks the pad above, and the grass stands on the spot where the
        // player lands.
        c.run("place 0 71 0 minecraft:grass", "use 0 64 0");
        assertEquals(71.0, y(), "grass has no collision shape");
        // The stone at 66 fills the second of the two blocks, 65 and 66, above the pad at 64.
        c.run("sneak on", "place 0 66 0 minecraft:stone", "use 0 70 0");
        assertEquals(71.0, y(), "stone two blocks above the pad below");
        c.run("place 0 66 0 minecraft:air", "use 0 70 0");
        assertEquals(65.0, y());
    }

    @Test
    void useReachesPads256BlocksAway() throws Exception {
        // The pads at -60 and 197 are 257 apart. Moving the upper pad to 196 makes the gap exactly
        // 256.
        c.run("place 3 -60 3 greatelevator:elevator_pad", "place 3 197 3 greatelevator:elevator_pad", "use 3 -60 3");
        assertEquals(65.0, y(), "257 blocks up is out of range");
        c.run("place 3 197 3 minecraft:air", "place 3 196 3 greatelevator:elevator_pad", "use 3 -60 3");
        assertEquals(197.0, y());
        c.run("sneak on", "use 3 196 3");
        assertEquals(-59.0, y());
    }

    @Test
    void helpersFindFloorsAndMoveBetweenThem() throws Exception {
        ServerLevel level = c.host.server;
        ServerPlayer p = c.host.player;
        // The markers are placed out of order, and findFloors returns their levels sorted. The
        // marker at x 6 is in another column and is left out.
        c.run("place 5 80 5 greatelevator:floor_marker", "place 5 64 5 greatelevator:floor_marker",
                "place 5 72 5 greatelevator:floor_marker", "place 6 76 5 greatelevator:floor_marker");
        BlockPos controller = new BlockPos(5, 70, 5);
        assertEquals(List.of(64, 72, 80), ElevatorUtil.findFloors(level, controller));
        // 68 is 4 from both 64 and 72 and gets index 0, so a tie goes to the lower floor. 75 is
        // nearer 72, 500 gets the top index 2, and an empty list gives -1.
        assertEquals(List.of(0, 1, 2, -1), List.of(ElevatorUtil.getNearestFloorIndex(List.of(64, 72, 80), 68),
                ElevatorUtil.getNearestFloorIndex(List.of(64, 72, 80), 75), ElevatorUtil.getNearestFloorIndex(List.of(64, 72, 80), 500),
                ElevatorUtil.getNearestFloorIndex(List.of(), 64)));

        // From the player's 65 the move goes up to floor 72. The player lands one block above it,
        // centred on the column at 5.5, 5.5.
        assertTrue(ElevatorUtil.tryMoveBetweenFloors(level, p, controller, false));
        assertEquals(List.of(5.5, 73.0, 5.5), List.of(p.m_20185_(), p.m_20186_(), p.m_20189_()));
        assertTrue(ElevatorUtil.isOnTopOf(p, new BlockPos(5, 72, 5)));
        assertFalse(ElevatorUtil.isOnTopOf(p, new BlockPos(5, 73, 5)));
        assertTrue(ElevatorUtil.tryMoveBetweenFloors(level, p, controller, true));
        assertEquals(65.0, p.m_20186_());
        assertFalse(ElevatorUtil.tryMoveBetweenFloors(level, p, controller, true), "no floor below the lowest");

        // The stone at 74 fills the second block above floor 72, so the space check and an upward
        // move both fail.
        c.run("place 5 74 5 minecraft:stone");
        assertFalse(ElevatorUtil.hasTwoBlockSpace(level, new BlockPos(5, 72, 5)));
        assertFalse(ElevatorUtil.tryMoveBetweenFloors(level, p, controller, false), "stone two blocks above the floor");
        assertEquals(65.0, p.m_20186_());
        c.run("place 5 74 5 minecraft:grass");
        assertTrue(ElevatorUtil.hasTwoBlockSpace(level, new BlockPos(5, 72, 5)));
    }

    @Test
    void cooldownCountsDownToZeroAndStops() {
        ServerPlayer p = c.host.player;
        assertEquals(0, ElevatorUtil.getCooldown(p));
        ElevatorUtil.setCooldown(p, 2);
        // The count drops by one each tick and then stays at 0 rather than going below it.
        ElevatorUtil.tickCooldown(p);
        assertEquals(1, ElevatorUtil.getCooldown(p));
        ElevatorUtil.tickCooldown(p);
        ElevatorUtil.tickCooldown(p);
        assertEquals(0, ElevatorUtil.getCooldown(p));
    }
}
