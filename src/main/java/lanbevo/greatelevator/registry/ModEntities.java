/*
 * Registers the single entity type that carries a moving cabin between floors, created through
 * ElevatorEntity's constructor in the MISC category.
 */
package lanbevo.greatelevator.registry;

import lanbevo.greatelevator.world.ElevatorEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "greatelevator");

    /**
     * The floor request handler spawns an ElevatorEntity through ELEVATOR.get() after clearing the
     * cabin blocks, so this type must be registered before any request is handled.
     */
    public static final RegistryObject<EntityType<ElevatorEntity>> ELEVATOR =
            ENTITIES.register("elevator", () ->
                    EntityType.Builder.<ElevatorEntity>m_20704_(ElevatorEntity::new, MobCategory.MISC)
                            .m_20699_(5.0f, 5.0f)
                            .m_20702_(128)
                            .m_20717_(1)
                            .m_20712_("elevator"));
}
