/*
 * Sets up the mod's network channel and registers its one client-to-server message, the floor
 * request, with its encoder, decoder and handler.
 */
package lanbevo.greatelevator.network;

import lanbevo.greatelevator.network.c2s.GoToFloorC2SPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both sides announce protocol "1" and accept only an exactly equal string, so a peer
     * reporting any other version is refused.
     */
    public static final SimpleChannel INSTANCE = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("greatelevator", "messages"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids are handed out in call order, so register() must run once and in the same order on both
     * sides.
     */
    private static int packetId = 0;

    public static void register() {
        INSTANCE.registerMessage(
                packetId++,
                GoToFloorC2SPacket.class,
                GoToFloorC2SPacket::encode,
                GoToFloorC2SPacket::decode,
                GoToFloorC2SPacket::handle
        );
    }
}
