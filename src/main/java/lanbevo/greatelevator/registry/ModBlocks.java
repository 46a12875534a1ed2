/*
 * Registers the four elevator blocks under the greatelevator namespace, each built lazily from a
 * supplier when the block registry fires. All four share the same sound type and the
 * PushReaction.BLOCK setting, which keeps pistons from moving them. The pad, marker and controller
 * use one map colour, the marker another, and the two floats passed to each block differ from
 * block to block.
 */
package lanbevo.greatelevator.registry;

import lanbevo.greatelevator.blocks.ElevatorControllerBlock;
import lanbevo.greatelevator.blocks.ElevatorPadBlock;
import lanbevo.greatelevator.blocks.ElevatorPlatformBlock;
import lanbevo.greatelevator.blocks.FloorMarkerBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Blocks registry: contains only blocks.
 * BlockEntities themselves are registered in {@link ModBlockEntities}.
 */
public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "greatelevator");

    /**
     * The pad's item in ModItems also supplies the creative tab's icon stack.
     */
    public static final RegistryObject<Block> ELEVATOR_PAD = BLOCKS.register("elevator_pad",
            () -> new ElevatorPadBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(3.0f, 6.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * The marker's block entity type in ModBlockEntities is bound to this block, and its item in
     * ModItems wraps it, so changing the id affects both.
     */
    public static final RegistryObject<Block> FLOOR_MARKER = BLOCKS.register("floor_marker",
            () -> new FloorMarkerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60913_(2.0f, 4.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * ModBlockEntities binds the controller block entity type to this block, and the floor request
     * handler expects that block entity at the controller's position.
     */
    public static final RegistryObject<Block> ELEVATOR_CONTROLLER = BLOCKS.register("elevator_controller",
            () -> new ElevatorControllerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(4.0f, 8.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_60955_()
                    .m_278166_(PushReaction.BLOCK)));

    /**
     * The platform's chain lacks the m_60955_ call that the other three blocks carry, so that
     * property applies only to the pad, the marker and the controller.
     */
    public static final RegistryObject<Block> ELEVATOR_PLATFORM = BLOCKS.register("elevator_platform",
            () -> new ElevatorPlatformBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283906_)
                    .m_60913_(3.0f, 6.0f)
                    .m_60918_(SoundType.f_56743_)
                    .m_278166_(PushReaction.BLOCK)));
}
