/*
 * Wires the mod into Forge at load time. The constructor hands each of the mod's deferred
 * registers to the mod event bus and then sets up the network channel. A nested subscriber binds
 * the elevator entity's renderer, but only on the client. The registers are attached in the
 * constructor so they are on the bus before it fires its registry events.
 */
package lanbevo.greatelevator;

import lanbevo.greatelevator.client.render.ElevatorRenderer;
import lanbevo.greatelevator.network.ModMessages;
import lanbevo.greatelevator.registry.ModBlockEntities;
import lanbevo.greatelevator.registry.ModBlocks;
import lanbevo.greatelevator.registry.ModCreativeTab;
import lanbevo.greatelevator.registry.ModEntities;
import lanbevo.greatelevator.registry.ModItems;
import lanbevo.greatelevator.registry.ModSounds;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Mod entry point: registers the registries on the mod bus and the network channel.
 */
@Mod("greatelevator")
public class GreatElevator {
    public GreatElevator() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(bus);
        ModItems.ITEMS.register(bus);
        ModBlockEntities.BLOCK_ENTITIES.register(bus);
        ModEntities.ENTITIES.register(bus);
        ModSounds.SOUNDS.register(bus);
        ModCreativeTab.TABS.register(bus);
        ModMessages.register();
    }

    /**
     * Listens on the mod bus and only in the client distribution, so the renderer binding never
     * runs on a dedicated server.
     */
    @Mod.EventBusSubscriber(modid = "greatelevator", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.ELEVATOR.get(), ElevatorRenderer::new);
        }
    }
}
