package lanbevo.greatelevator.blocks;

import lanbevo.greatelevator.util.ElevatorUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Pad block; using it teleports the player to the next pad above, or below when sneaking.
 */
public class ElevatorPadBlock extends Block {
    public ElevatorPadBlock(BlockBehaviour.Properties props) { super(props); }

    /**
     * SUCCESS is returned on both sides so the use is consumed and nothing else handles it. The
     * teleport runs only when both the level and the player are the server types.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The teleport runs on the server; the client only reports success.
        if (level instanceof ServerLevel serverLevel && player instanceof ServerPlayer serverPlayer) {
            // The sneak state picks the direction: sneaking searches below, otherwise above.
            ElevatorUtil.tryUsePad(serverLevel, serverPlayer, pos, player.m_6144_());
        }
        return InteractionResult.SUCCESS;
    }
}
