/*
 * Block for an elevator controller that creates its block entity and answers right-clicks. On the
 * client, a plain click opens the controller screen; a plain click means neither sneaking nor
 * holding the debug item. On the server, the debug item prints the controller's state to the
 * player. Sneaking gives the elevator a fresh id, clears its trip state, relinks the markers found
 * for this controller and reports how many. A plain click does nothing more on the server.
 */
package lanbevo.greatelevator.blocks;

import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.client.ClientHooks;
import lanbevo.greatelevator.util.ElevatorCabinUtil;
import lanbevo.greatelevator.util.ElevatorUtil;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

public class ElevatorControllerBlock extends BaseEntityBlock {

    public ElevatorControllerBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ElevatorControllerBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            // These are the same two conditions the server tests below, so the screen opens only
            // for clicks the server leaves alone.
            if (!player.m_6144_() && !player.m_21120_(hand).m_150930_(Items.f_42398_)) {
                // The nested supplier keeps the client-only screen code from being loaded on a
                // dedicated server.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.openElevatorControllerScreen(pos));
            }
            return InteractionResult.SUCCESS;
        }

        if (!(level.m_7702_(pos) instanceof ElevatorControllerBlockEntity be)) {
            return InteractionResult.SUCCESS;
        }

        if (player.m_21120_(hand).m_150930_(Items.f_42398_)) {
            sendDebugInfo(level, pos, be, player);
            return InteractionResult.SUCCESS;
        }

        if (player.m_6144_()) {
            // A new id detaches every marker that still holds the old one until the relink call
            // below updates it.
            UUID newId = UUID.randomUUID();
            be.setElevatorId(newId);
            be.setMoving(false);
            // The current floor Y is left unchanged, so the controller still knows which floor the
            // cabin is on after the reset.
            be.setTargetFloorY(Integer.MIN_VALUE);
            be.m_6596_();

            // The returned count fills the message, e.g. three relinked markers give a message
            // carrying 3.
            int relinked = ElevatorCabinUtil.relinkAllMarkersForController(level, pos, newId);
            player.m_5661_(
                    Component.m_237110_("message.greatelevator.elevator_rebuilt", relinked),
                    true
            );
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.SUCCESS;
    }

    private void sendDebugInfo(Level level, BlockPos pos, ElevatorControllerBlockEntity be, Player player) {
        UUID elevatorId = be.getElevatorId();

        // Floors are searched over the whole build height, whatever range is passed; with no id the
        // list is empty.
        List<Integer> floors = elevatorId != null
                ? ElevatorCabinUtil.findFloorsForElevator(level, pos, elevatorId, ElevatorUtil.FLOOR_SEARCH_RANGE)
                : Collections.emptyList();

        ElevatorCabinUtil.CabinData cabin = ElevatorCabinUtil.captureCabin(level, pos);
        // A failed cabin capture shows as 0 blocks instead of an error.
        int cabinBlocks = cabin != null ? cabin.blocks().size() : 0;

        send(player, "§6[Great Elevator Debug] Controller");
        send(player, "§ePos: §f" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
        send(player, "§eUUID: §f" + elevatorId);
        send(player, "§eCurrent floor Y: §f" + be.getCurrentFloorY());
        send(player, "§eTarget floor Y: §f" + be.getTargetFloorY());
        send(player, "§eMoving: §f" + be.isMoving());
        send(player, "§eCabin blocks: §f" + cabinBlocks);
        send(player, "§eFloors detected: §f" + floors.size() + " " + floors);
        // This checks for a moving elevator entity with this id, which is separate from the block
        // entity's own moving flag shown above.
        send(player, "§eMoving entity active: §f" + (elevatorId != null && ElevatorCabinUtil.isElevatorMoving(level, elevatorId)));
    }

    private void send(Player player, String text) {
        player.m_213846_(Component.m_237113_(text));
    }
}
