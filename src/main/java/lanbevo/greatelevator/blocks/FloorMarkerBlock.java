/*
 * Floor marker block: it holds a marker block entity and a powered state that lights it and gives
 * a full redstone signal. On right-click it reports, names, links or calls the elevator. A call
 * runs a chain of checks on the marker's link, the controller, the floor list and the path, and
 * stops at the first failure, often with a message. Only when every check passes does it mark the
 * controller moving, remove the cabin blocks and spawn the moving elevator entity with the
 * captured cabin. It then records the trip in the level's saved data and plays the call sound.
 */
package lanbevo.greatelevator.blocks;

import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.blockentity.FloorMarkerBlockEntity;
import lanbevo.greatelevator.registry.ModEntities;
import lanbevo.greatelevator.registry.ModSounds;
import lanbevo.greatelevator.util.ElevatorCabinUtil;
import lanbevo.greatelevator.util.ElevatorUtil;
import lanbevo.greatelevator.world.ElevatorEntity;
import lanbevo.greatelevator.world.ElevatorTripsSavedData;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class FloorMarkerBlock extends BaseEntityBlock {

    /**
     * The flag starts false in the constructor; while it is true the block gives light level 15
     * and a full signal on every side.
     */
    public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");

    public FloorMarkerBlock(BlockBehaviour.Properties properties) {
        // Light level follows the powered flag: 15 when powered, 0 otherwise.
        super(properties.m_60953_(state -> state.m_61143_(POWERED) ? 15 : 0));
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(POWERED, false));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new FloorMarkerBlockEntity(pos, state);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWERED);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Weak and strong signals are both 15 from every side while powered and 0 otherwise.
        return state.m_61143_(POWERED) ? 15 : 0;
    }

    @Override
    public int m_6376_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.m_61143_(POWERED) ? 15 : 0;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // All the logic runs on the server; the client only reports success.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        if (!(level.m_7702_(pos) instanceof FloorMarkerBlockEntity markerBE)) {
            return InteractionResult.SUCCESS;
        }

        ItemStack held = player.m_21120_(hand);

        if (held.m_150930_(Items.f_42398_)) {
            sendMarkerDebug(level, pos, state, markerBE, player);
            return InteractionResult.SUCCESS;
        }

        // Naming needs a plain click with the checked item kind carrying a custom name; sneaking
        // with that item links instead. The name is trimmed, so "  Lobby " becomes "Lobby". An
        // all-space name falls through to the steps below and can call the elevator.
        if (!player.m_6144_() && held.m_150930_(Items.f_42656_) && held.m_41788_()) {
            String newName = held.m_41786_().getString().trim();
            if (!newName.isEmpty()) {
                markerBE.setFloorName(newName);
                markerBE.m_6596_();
                // Re-sending the unchanged state with flag 3 makes clients refresh the block, so
                // the new name reaches them through the marker's update packet.
                level.m_7260_(pos, state, state, 3);

                if (player instanceof ServerPlayer sp) {
                    sp.m_5661_(
                            Component.m_237110_("message.greatelevator.floor_named", newName),
                            true
                    );
                }
                return InteractionResult.SUCCESS;
            }
        }

        if (player.m_6144_()) {
            // Sneaking links the marker to whichever controller findBestControllerForMarker picks;
            // if it finds none, the player is told and nothing changes.
            BlockPos controllerPos = ElevatorCabinUtil.findBestControllerForMarker(level, pos);
            if (controllerPos == null) {
                if (player instanceof ServerPlayer sp) {
                    sp.m_5661_(
                            Component.m_237115_("message.greatelevator.marker_no_controller"),
                            true
                    );
                }
                return InteractionResult.SUCCESS;
            }

            if (!(level.m_7702_(controllerPos) instanceof ElevatorControllerBlockEntity controllerBE)) {
                return InteractionResult.SUCCESS;
            }

            // The marker copies the controller's id as it is now, so a later sneak-reset of that
            // controller leaves this marker on the old id until it is relinked.
            markerBE.setElevatorId(controllerBE.getElevatorId());
            markerBE.setLinkedControllerPos(controllerPos);
            markerBE.m_6596_();
            level.m_7260_(pos, state, state, 3);

            if (player instanceof ServerPlayer sp) {
                sp.m_5661_(
                        Component.m_237115_("message.greatelevator.marker_linked"),
                        true
                );
            }
            return InteractionResult.SUCCESS;
        }

        // An unlinked marker ignores plain clicks without any message.
        if (!markerBE.isLinked()) {
            return InteractionResult.SUCCESS;
        }

        UUID elevatorId = markerBE.getElevatorId();
        // Refuses a second trip while an elevator entity with this id is already in motion.
        // Checked before the controller, whose block is gone while the cabin travels.
        if (ElevatorCabinUtil.isElevatorMoving(level, elevatorId)) {
            if (player instanceof ServerPlayer sp) {
                sp.m_5661_(
                        Component.m_237115_("message.greatelevator.already_moving"),
                        true
                );
            }
            return InteractionResult.SUCCESS;
        }

        // The controller is resolved from the marker's stored link; if that fails, the player gets
        // the same no-controller message as on linking.
        BlockPos controllerPos = ElevatorCabinUtil.findControllerByMarker(level, markerBE);
        if (controllerPos == null) {
            if (player instanceof ServerPlayer sp) {
                sp.m_5661_(
                        Component.m_237115_("message.greatelevator.marker_no_controller"),
                        true
                );
            }
            return InteractionResult.SUCCESS;
        }

        if (!(level.m_7702_(controllerPos) instanceof ElevatorControllerBlockEntity controllerBE)) {
            return InteractionResult.SUCCESS;
        }

        // The controller's own flag blocks a second call even when no moving entity was found
        // above.
        if (controllerBE.isMoving()) {
            return InteractionResult.SUCCESS;
        }

        // The marker's own Y is the floor the controller will travel to.
        int targetFloorY = pos.m_123342_();
        List<Integer> floors = ElevatorCabinUtil.findFloorsForElevator(
                level,
                controllerPos,
                elevatorId,
                ElevatorUtil.FLOOR_SEARCH_RANGE
        );

        // Only Y levels found among the elevator's floors are valid targets; the search covers the
        // whole build height, whatever range is passed.
        if (!floors.contains(targetFloorY)) {
            return InteractionResult.SUCCESS;
        }

        // A call from the floor the controller already reports does nothing. The starting value
        // Integer.MIN_VALUE never matches a block Y, so the first call after placement always gets
        // past this check.
        if (controllerBE.getCurrentFloorY() == targetFloorY) {
            return InteractionResult.SUCCESS;
        }

        // The cabin is captured before the path checks, which need its shape; a null capture stops
        // the call silently.
        ElevatorCabinUtil.CabinData cabin = ElevatorCabinUtil.captureCabin(level, controllerPos);
        if (cabin == null) {
            return InteractionResult.SUCCESS;
        }

        // The controller keeps its X and Z and takes the marker's Y, e.g. a controller at (10, 64,
        // -3) called from a marker at Y 80 targets (10, 80, -3).
        BlockPos targetControllerPos = new BlockPos(
                controllerPos.m_123341_(),
                targetFloorY,
                controllerPos.m_123343_()
        );

        // Both the travel path and the landing space must be free, and either failure gives the
        // same path-blocked message.
        if (!ElevatorCabinUtil.isPathClear(level, controllerPos, targetControllerPos, cabin)) {
            if (player instanceof ServerPlayer sp) {
                sp.m_5661_(
                        Component.m_237115_("message.greatelevator.path_blocked"),
                        true
                );
            }
            return InteractionResult.SUCCESS;
        }

        if (!ElevatorCabinUtil.canPlaceCabin(level, targetControllerPos, cabin)) {
            if (player instanceof ServerPlayer sp) {
                sp.m_5661_(
                        Component.m_237115_("message.greatelevator.path_blocked"),
                        true
                );
            }
            return InteractionResult.SUCCESS;
        }

        // These writes come after every check has passed and before the cabin is cleared, while
        // the controller's block entity is still at controllerPos.
        controllerBE.setMoving(true);
        controllerBE.setTargetFloorY(targetFloorY);
        controllerBE.m_6596_();

        ElevatorCabinUtil.clearCabin(level, controllerPos, cabin);

        // The entity gets the start position, target Y, elevator id and captured cabin, and it is
        // added to the level only after the cabin blocks are removed.
        ElevatorEntity entity = new ElevatorEntity(ModEntities.ELEVATOR.get(), level);
        entity.setup(controllerPos, targetFloorY, elevatorId, cabin);
        level.m_7967_(entity);

        if (level instanceof ServerLevel serverLevel) {
            // The trip is stored in the level's saved data under the elevator id, replacing any
            // earlier trip for that id.
            ElevatorTripsSavedData.get(serverLevel)
                    .addOrReplaceTrip(elevatorId, controllerPos, targetFloorY, cabin);
        }

        // The call sound plays at the marker, not at the controller; with a null player, every
        // nearby player hears it.
        level.m_5594_(
                null,
                pos,
                ModSounds.ELEVATOR_CALL.get(),
                SoundSource.BLOCKS,
                1.0F,
                1.0F
        );

        return InteractionResult.SUCCESS;
    }

    /**
     * Prints the marker's stored controller position next to the one resolved from it, so a
     * mismatch between the two shows up. Controller state and floors are added only when the
     * marker has an id and a controller block entity is found at the resolved position.
     */
    private void sendMarkerDebug(Level level, BlockPos pos, BlockState state, FloorMarkerBlockEntity markerBE, Player player) {
        UUID elevatorId = markerBE.getElevatorId();
        BlockPos linkedController = markerBE.getLinkedControllerPos();
        BlockPos resolvedController = ElevatorCabinUtil.findControllerByMarker(level, markerBE);

        send(player, "§6[Great Elevator Debug] Marker");
        send(player, "§ePos: §f" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_());
        send(player, "§eLinked: §f" + markerBE.isLinked());
        send(player, "§eUUID: §f" + elevatorId);
        send(player, "§eFloor name: §f" + (markerBE.hasCustomFloorName() ? markerBE.getFloorName() : "(none)"));
        send(player, "§eLinked controller pos: §f" + (linkedController != null ? linkedController.m_123344_() : "null"));
        send(player, "§eResolved controller: §f" + (resolvedController != null ? resolvedController.m_123344_() : "null"));
        send(player, "§eMarker Y: §f" + pos.m_123342_());
        send(player, "§ePowered: §f" + state.m_61143_(POWERED));

        if (resolvedController != null && elevatorId != null && level.m_7702_(resolvedController) instanceof ElevatorControllerBlockEntity controllerBE) {
            List<Integer> floors = ElevatorCabinUtil.findFloorsForElevator(level, resolvedController, elevatorId, ElevatorUtil.FLOOR_SEARCH_RANGE);
            send(player, "§eController current floor Y: §f" + controllerBE.getCurrentFloorY());
            send(player, "§eController target floor Y: §f" + controllerBE.getTargetFloorY());
            send(player, "§eController moving: §f" + controllerBE.isMoving());
            send(player, "§eFloors detected: §f" + floors.size() + " " + floors);
        }
    }

    private void send(Player player, String text) {
        player.m_213846_(Component.m_237113_(text));
    }
}
