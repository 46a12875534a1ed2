/*
 * Registers one creative tab, named by the itemGroup.greatelevator translation key, whose icon
 * supplier returns a pad stack and whose contents are the mod's four block items.
 */
package lanbevo.greatelevator.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Creative tab for Great Elevator.
 */
public class ModCreativeTab {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "greatelevator");

    public static final RegistryObject<CreativeModeTab> GREAT_ELEVATOR_TAB = TABS.register("great_elevator_tab",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.greatelevator"))
                    .m_257737_(() -> new ItemStack(ModItems.ELEVATOR_PAD.get()))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(ModItems.ELEVATOR_PAD.get());
                        output.m_246326_(ModItems.ELEVATOR_CONTROLLER.get());
                        output.m_246326_(ModItems.FLOOR_MARKER.get());
                        output.m_246326_(ModItems.ELEVATOR_PLATFORM.get());
                    })
                    .m_257652_());
}
