/*
 * Registers three sound events for moving, arriving and calling, each built from a resource
 * location in the greatelevator namespace.
 */
package lanbevo.greatelevator.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "greatelevator");

    /**
     * Each event's registry name and the path of the location it is built from are the same
     * string, and this holds for all three events, so renaming one means renaming both.
     */
    public static final RegistryObject<SoundEvent> ELEVATOR_MOVE =
            SOUNDS.register("elevator_move", () -> SoundEvent.m_262824_(
                    new ResourceLocation("greatelevator", "elevator_move")));

    public static final RegistryObject<SoundEvent> ELEVATOR_ARRIVE =
            SOUNDS.register("elevator_arrive", () -> SoundEvent.m_262824_(
                    new ResourceLocation("greatelevator", "elevator_arrive")));

    public static final RegistryObject<SoundEvent> ELEVATOR_CALL =
            SOUNDS.register("elevator_call", () -> SoundEvent.m_262824_(
                    new ResourceLocation("greatelevator", "elevator_call")));
}
