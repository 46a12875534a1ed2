/*
 * Registers one block item per elevator block, each with default item properties, so the four
 * blocks exist as items for the creative tab and inventories.
 */
package lanbevo.greatelevator.registry;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Items registry: BlockItems wrapping our blocks.
 */
public class ModItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "greatelevator");

    /**
     * Each supplier calls ModBlocks get only when items register, which happens after blocks. The
     * four item ids mirror the block ids one to one, and ModCreativeTab reads these same fields.
     */
    public static final RegistryObject<Item> ELEVATOR_PAD = ITEMS.register("elevator_pad",
            () -> new BlockItem(ModBlocks.ELEVATOR_PAD.get(), new Item.Properties()));

    public static final RegistryObject<Item> FLOOR_MARKER = ITEMS.register("floor_marker",
            () -> new BlockItem(ModBlocks.FLOOR_MARKER.get(), new Item.Properties()));

    public static final RegistryObject<Item> ELEVATOR_CONTROLLER = ITEMS.register("elevator_controller",
            () -> new BlockItem(ModBlocks.ELEVATOR_CONTROLLER.get(), new Item.Properties()));

    public static final RegistryObject<Item> ELEVATOR_PLATFORM = ITEMS.register("elevator_platform",
            () -> new BlockItem(ModBlocks.ELEVATOR_PLATFORM.get(), new Item.Properties()));
}
