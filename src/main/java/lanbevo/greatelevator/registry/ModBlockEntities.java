/*
 * Registers the block entity types for the controller and the floor marker, each bound to its
 * block from ModBlocks. The suppliers run only when the block entity registry fires, so the blocks
 * are looked up after they are registered rather than at class load.
 */
package lanbevo.greatelevator.registry;

import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.blockentity.FloorMarkerBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "greatelevator");

    /**
     * ElevatorControllerBlockEntity::new is the factory this type uses, and GoToFloorC2SPacket
     * expects to find this block entity at a controller's position.
     */
    public static final RegistryObject<BlockEntityType<ElevatorControllerBlockEntity>> ELEVATOR_CONTROLLER_BE =
            BLOCK_ENTITIES.register("elevator_controller", () ->
                    BlockEntityType.Builder.m_155273_(ElevatorControllerBlockEntity::new, ModBlocks.ELEVATOR_CONTROLLER.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<FloorMarkerBlockEntity>> FLOOR_MARKER_BE =
            BLOCK_ENTITIES.register("floor_marker", () ->
                    BlockEntityType.Builder.m_155273_(FloorMarkerBlockEntity::new, ModBlocks.FLOOR_MARKER.get())
                            .m_58966_(null));
}
