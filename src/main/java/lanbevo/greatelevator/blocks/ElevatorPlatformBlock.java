/*
 * A plain block with no behaviour beyond its base block class.
 */
package lanbevo.greatelevator.blocks;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ElevatorPlatformBlock extends Block {
    public ElevatorPlatformBlock(BlockBehaviour.Properties props) { super(props); }
}
