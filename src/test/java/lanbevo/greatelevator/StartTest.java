/*
 * Checks mod start-up in a fresh console. It covers the load message, the count of entries each
 * registry holds under the greatelevator namespace, and the network message and renderer bindings.
 * It also checks that server ticks reach the mod's pad handling and what the creative tab line
 * shows.
 */
package lanbevo.greatelevator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import lanbevo.greatelevator.client.render.ElevatorRenderer;
import lanbevo.greatelevator.network.ModMessages;
import lanbevo.greatelevator.network.c2s.GoToFloorC2SPacket;
import lanbevo.greatelevator.registry.ModEntities;
import net.minecraft.core.registries.Registries;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import standin.Console;
import standin.Host;

class StartTest {
    /**
     * Counts the keys beginning with greatelevator: in the map that Host keeps for the given
     * registry.
     */
    private static long modEntries(Object registry) {
        return Host.REGISTRIES.get(registry).keySet().stream().filter(id -> id.startsWith("greatelevator:")).count();
    }

    @Test
    void loadingTheModRegistersEverythingAndHooksTheTicks() throws Exception {
        Console c = new Console(null);
        // Running no commands still returns the start-up output.
        assertTrue(c.run().startsWith("loaded mod greatelevator\n"));

        assertEquals(Map.of("sound", 3L, "block", 4L, "item", 4L, "block entity", 2L, "entity", 1L, "tab", 1L), Map.of(
                "sound", modEntries(ForgeRegistries.SOUND_EVENTS), "block", modEntries(ForgeRegistries.BLOCKS),
                "item", modEntries(ForgeRegistries.ITEMS), "block entity", modEntries(ForgeRegistries.BLOCK_ENTITY_TYPES),
                "entity", modEntries(ForgeRegistries.ENTITY_TYPES), "tab", modEntries(Registries.f_279569_)));
        assertTrue(ModMessages.INSTANCE.messages.values().stream().anyMatch(m -> m.type() == GoToFloorC2SPacket.class));
        // This binding is made by the client subscriber in GreatElevator.
        assertInstanceOf(ElevatorRenderer.class, Host.RENDERERS.get(ModEntities.ELEVATOR.get()));

        // A server tick reaches ElevatorEvents: a jump on a pad lifts the player to the pad above.
        c.run("place 0 64 0 greatelevator:elevator_pad", "place 0 70 0 greatelevator:elevator_pad", "player 0.5 65 0.5", "jump", "tick");
        assertEquals(71.0, c.host.player.m_20186_());
    }

    @Test
    void creativeTabListsTheFourBlocksUnderItsTitle() throws Exception {
        // The tab is the second line of start-up output, after the load message.
        List<String> start = new Console(null).run().lines().toList();
        assertEquals("creative tab Great Elevator, icon Elevator Pad: Elevator Pad, Elevator Controller, Floor Marker, Elevator Platform",
                start.get(1));
    }
}
