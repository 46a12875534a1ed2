package lanbevo.greatelevator.util;

import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.blockentity.FloorMarkerBlockEntity;
import lanbevo.greatelevator.blocks.FloorMarkerBlock;
import lanbevo.greatelevator.registry.ModBlocks;
import lanbevo.greatelevator.world.ElevatorEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Utility class for elevator cabin capture and management.
 * Handles blocks connected to the controller block (そのエレベータに繋がった、コントローラーを含むブロック群).
 */
public class ElevatorCabinUtil {

    /**
     * Represents a captured cabin block with position and state data.
     */
    public record CabinBlock(BlockPos relPos, BlockState state, CompoundTag beTag) {}

    /**
     * Represents the captured cabin data.
     */
    public record CabinData(List<CabinBlock> blocks, int minRelX, int maxRelX, int minRelY, int maxRelY, int minRelZ, int maxRelZ) {}

    /**
     * Flood-fill from controller to capture all blocks belonging to the cabin.
     * Captures only elevator controllers and elevator platforms.
     * Does NOT follow Floor Markers or any other blocks.
     */
    public static CabinData captureCabin(Level level, BlockPos controllerPos) {
        Set<BlockPos> visited = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        List<CabinBlock> result = new ArrayList<>();

        queue.add(controllerPos);

        // Bounds start at zero because the controller sits at relative (0,0,0) and is always the
        // first block captured when the result is not null.
        int minRelX = 0, maxRelX = 0, minRelY = 0, maxRelY = 0, minRelZ = 0, maxRelZ = 0;

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            // The same position can be queued more than once before it is polled, so this second
            // check stops a block from being captured twice.
            if (visited.contains(current)) continue;
            visited.add(current);

            BlockState state = level.m_8055_(current);

            // Only include controllers and platforms (cabin blocks)
            boolean isCabinBlock = state.m_60713_(ModBlocks.ELEVATOR_CONTROLLER.get()) ||
                                   state.m_60713_(ModBlocks.ELEVATOR_PLATFORM.get());

            // Non-cabin blocks are still marked visited but their neighbours are never queued, so
            // the fill stops at the cabin's edge; the controller itself must be a cabin block or
            // the result is empty.
            if (!isCabinBlock) {
                // Non-cabin blocks (like Floor Markers or others) are ignored.
                // The cabin starts from the controller and includes only these specific types.
                // If the controller is "floating" (no platform next to it), the cabin is just the controller itself.
                continue;
            }

            // Offsets are stored relative to the controller, so the same CabinData can be rebuilt
            // at any new controller position, e.g. a platform at (10,64,5) with the controller at
            // (10,65,5) is stored as (0,-1,0).
            BlockPos rel = current.m_121996_(controllerPos);
            CompoundTag beTag = null;

            BlockEntity be = level.m_7702_(current);
            if (be != null) {
                // The block entity is saved before any clearing, because once the block is removed
                // its data is gone.
                beTag = be.m_187482_();
            }

            result.add(new CabinBlock(rel, state, beTag));

            // Update bounds
            minRelX = Math.min(minRelX, rel.m_123341_());
            maxRelX = Math.max(maxRelX, rel.m_123341_());
            minRelY = Math.min(minRelY, rel.m_123342_());
            maxRelY = Math.max(maxRelY, rel.m_123342_());
            minRelZ = Math.min(minRelZ, rel.m_123343_());
            maxRelZ = Math.max(maxRelZ, rel.m_123343_());

            // Flood-fill to neighbors
            for (Direction dir : Direction.values()) {
                BlockPos next = current.m_121945_(dir);
                // Visited positions are filtered here only to keep the queue smaller; the check on
                // poll is what guarantees each position is handled once.
                if (!visited.contains(next)) {
                    queue.add(next);
                }
            }
        }

        // Null, not empty data, means no cabin was found at the controller position; callers such
        // as getValidMarkerColumns rely on this.
        return result.isEmpty() ? null : new CabinData(result, minRelX, maxRelX, minRelY, maxRelY, minRelZ, maxRelZ);
    }

    /**
     * Remove all cabin blocks from the world.
     */
    public static boolean clearCabin(Level level, BlockPos controllerPos, CabinData cabin) {
        for (CabinBlock block : cabin.blocks()) {
            BlockPos targetPos = controllerPos.m_121955_(block.relPos());
            // Blocks are removed without dropping items, so the cabin can be placed again without
            // duplicating it.
            level.m_7471_(targetPos, false);
        }
        return true;
    }

    /**
     * Check if all cabin blocks can be placed at target controller position.
     */
    public static boolean canPlaceCabin(Level level, BlockPos newControllerPos, CabinData cabin) {
        for (CabinBlock block : cabin.blocks()) {
            BlockPos targetPos = newControllerPos.m_121955_(block.relPos());
            BlockState existing = level.m_8055_(targetPos);
            // Any non-air block, including replaceable ones, makes placement fail; no blocks are
            // placed unless all targets pass.
            if (!existing.m_60795_()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Place cabin blocks at target position.
     */
    public static void placeCabin(Level level, BlockPos newControllerPos, CabinData cabin) {
        for (CabinBlock block : cabin.blocks()) {
            BlockPos targetPos = newControllerPos.m_121955_(block.relPos());
            // The state is set before the tag is loaded, because setting the block creates a fresh
            // block entity that would otherwise overwrite the loaded data.
            level.m_7731_(targetPos, block.state(), 3);

            if (block.beTag() != null) {
                BlockEntity be = level.m_7702_(targetPos);
                if (be != null) {
                    // The saved tag also holds the old position, so this assumes loading it does
                    // not move the block entity away from targetPos.
                    be.m_142466_(block.beTag());
                    be.m_6596_();
                }
            }
        }
    }

    /**
     * Find the Y levels of all floors linked to this elevator (from floor markers in valid columns).
     * A floor belongs to this elevator if a marker linked to its ID is in a valid column.
     * Markers outside valid columns (columns adjacent to cabin blocks) are ignored.
     */
    public static List<Integer> findFloorsForElevator(Level level, BlockPos controllerPos, UUID elevatorId, int ignoredSearchRange) {
        Set<Integer> floorYs = new HashSet<>();

        // Get valid marker columns (cabin-relative)
        Set<BlockPos> validColumns = getValidMarkerColumns(level, controllerPos);

        // Get world height range for scanning markers
        int minY = level.m_141937_();
        // The build height limit is exclusive, so one is subtracted to make the scan inclusive.
        int maxY = level.m_151558_() - 1;

        // Scan each valid column for this elevator's markers at all Y levels
        for (BlockPos column : validColumns) {
            int x = column.m_123341_();
            int z = column.m_123343_();

            for (int y = minY; y <= maxY; y++) {
                BlockPos p = new BlockPos(x, y, z);
                if (level.m_8055_(p).m_60713_(ModBlocks.FLOOR_MARKER.get())) {
                    if (level.m_7702_(p) instanceof FloorMarkerBlockEntity markerBE) {
                        // Only count markers linked to THIS elevator
                        if (markerBE.isLinked() && elevatorId.equals(markerBE.getElevatorId())) {
                            // A set is used because two adjacent columns may hold markers for the
                            // same floor; each Y is listed once and then sorted ascending.
                            floorYs.add(y);
                        }
                    }
                }
            }
        }

        List<Integer> floors = new ArrayList<>(floorYs);
        Collections.sort(floors);
        return floors;
    }

    /**
     * Find the floor name for a given Y level by looking at markers in valid columns.
     * Returns empty string if no name is set.
     */
    public static String getFloorNameForElevator(Level level, BlockPos controllerPos, UUID elevatorId, int floorY) {
        Set<BlockPos> validColumns = getValidMarkerColumns(level, controllerPos);

        // The set has no fixed order, so when several linked markers on this floor have names,
        // which name is returned is not defined.
        for (BlockPos column : validColumns) {
            BlockPos p = new BlockPos(column.m_123341_(), floorY, column.m_123343_());
            if (level.m_8055_(p).m_60713_(ModBlocks.FLOOR_MARKER.get())) {
                if (level.m_7702_(p) instanceof FloorMarkerBlockEntity markerBE) {
                    if (markerBE.isLinked() && elevatorId.equals(markerBE.getElevatorId())) {
                        if (markerBE.hasCustomFloorName()) {
                            return markerBE.getFloorName();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Check if a marker is in a valid column (to its north/south/east/west of a cabin block).
     * Returns true if the marker's XZ is in an adjacent column.
     */
    public static boolean isMarkerInValidColumn(Level level, BlockPos controllerPos, BlockPos markerPos) {
        Set<BlockPos> validColumns = getValidMarkerColumns(level, controllerPos);
        // Columns are stored with Y=0, so the marker's Y must be set to 0 before looking it up.
        return validColumns.contains(new BlockPos(markerPos.m_123341_(), 0, markerPos.m_123343_()));
    }

    /**
     * Get elevator ID from controller block entity.
     */
    public static UUID getElevatorId(Level level, BlockPos controllerPos) {
        if (level.m_7702_(controllerPos) instanceof ElevatorControllerBlockEntity be) {
            return be.getElevatorId();
        }
        return null;
    }

    // ========== Relinking Methods ==========

    /**
     * Find the controller that a marker is linked to.
     * Uses the marker's stored elevator ID and controller position.
     */
    public static BlockPos findControllerByMarker(Level level, FloorMarkerBlockEntity markerBE) {
        if (markerBE.getElevatorId() == null || markerBE.getLinkedControllerPos() == null) {
            return null;
        }

        // Scan a vertical column at the stored XZ position
        int x = markerBE.getLinkedControllerPos().m_123341_();
        int z = markerBE.getLinkedControllerPos().m_123343_();
        int minY = level.m_141937_();
        int maxY = level.m_151558_() - 1;

        for (int y = minY; y <= maxY; y++) {
            BlockPos p = new BlockPos(x, y, z);
            if (level.m_8055_(p).m_60713_(ModBlocks.ELEVATOR_CONTROLLER.get())) {
                if (level.m_7702_(p) instanceof ElevatorControllerBlockEntity be) {
                    if (markerBE.getElevatorId().equals(be.getElevatorId())) {
                        return p;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Find the nearest controller whose cabin has the marker in one of its valid columns.
     */
    public static BlockPos findBestControllerForMarker(Level level, BlockPos markerPos) {
        BlockPos bestPos = null;
        double bestScore = Double.MAX_VALUE;

        int minY = level.m_141937_();
        int maxY = level.m_151558_() - 1;
        // Scan a reasonable XZ range around marker (assume cabin is not huge)
        int horizontalRadius = 8;

        for (int x = markerPos.m_123341_() - horizontalRadius; x <= markerPos.m_123341_() + horizontalRadius; x++) {
            for (int z = markerPos.m_123343_() - horizontalRadius; z <= markerPos.m_123343_() + horizontalRadius; z++) {
                // This scans 17 by 17 columns over the full world height, and each controller
                // found triggers a full cabin capture.
                for (int y = minY; y <= maxY; y++) {
                    BlockPos testPos = new BlockPos(x, y, z);
                    if (level.m_8055_(testPos).m_60713_(ModBlocks.ELEVATOR_CONTROLLER.get())) {
                         if (isMarkerInValidColumn(level, testPos, markerPos)) {
                            // Distance is squared, which keeps the same order as true distance; on
                            // a tie the first controller found wins.
                            double score = markerPos.m_123331_(testPos);
                            if (score < bestScore) {
                                bestScore = score;
                                bestPos = testPos;
                            }
                        }
                    }
                }
            }
        }
        return bestPos;
    }

    /**
     * Relink all markers in valid columns to this controller.
     */
    public static int relinkAllMarkersForController(Level level, BlockPos controllerPos, UUID elevatorId) {
        Set<BlockPos> validColumns = getValidMarkerColumns(level, controllerPos);
        int linked = 0;

        // Determine world height range for scanning markers
        int minY = level.m_141937_();
        int maxY = level.m_151558_() - 1;

        for (BlockPos column : validColumns) {
            int x = column.m_123341_();
            int z = column.m_123343_();

            // Scan this column for markers
            for (int y = minY; y <= maxY; y++) {
                BlockPos p = new BlockPos(x, y, z);
                if (level.m_8055_(p).m_60713_(ModBlocks.FLOOR_MARKER.get())) {
                    if (level.m_7702_(p) instanceof FloorMarkerBlockEntity markerBE) {
                        // Force-relink: overwrite elevator ID and linkedControllerPos
                        markerBE.setElevatorId(elevatorId);
                        markerBE.setLinkedControllerPos(controllerPos);
                        markerBE.m_6596_();

                        // Update Powered state based on whether the marker is at the cabin's floor
                        BlockState oldState = level.m_8055_(p);
                        if (oldState.m_61138_(FloorMarkerBlock.POWERED)) {
                            // Lit if this marker matches the controller's Y level (current floor)
                            boolean powered = (y == controllerPos.m_123342_());
                            level.m_7731_(p, oldState.m_61124_(FloorMarkerBlock.POWERED, powered), 3);
                        }

                        linked++;
                    }
                }
            }
        }

        return linked;
    }

    /**
     * Update all markers for the given elevator to reflect the new current floor (Y).
     * Sets 'powered' state based on whether marker's floor matches currentFloorY.
     * Only updates the linkedControllerPos, not the elevatorId (assumed same).
     */
    public static void updateMarkersForCurrentFloor(Level level, BlockPos controllerPos, UUID elevatorId, int currentFloorY) {
        Set<BlockPos> validColumns = getValidMarkerColumns(level, controllerPos);
        int minY = level.m_141937_();
        int maxY = level.m_151558_() - 1;

        for (BlockPos column : validColumns) {
            int x = column.m_123341_();
            int z = column.m_123343_();

            // Scan this column for markers
            for (int y = minY; y <= maxY; y++) {
                BlockPos p = new BlockPos(x, y, z);
                if (level.m_8055_(p).m_60713_(ModBlocks.FLOOR_MARKER.get())) {
                    if (level.m_7702_(p) instanceof FloorMarkerBlockEntity markerBE) {
                        // Update linked controller position
                        if (markerBE.isLinked() && elevatorId.equals(markerBE.getElevatorId())) {
                            markerBE.setLinkedControllerPos(controllerPos);
                            markerBE.m_6596_();

                            // Update Powered state
                            BlockState oldState = level.m_8055_(p);
                            if (oldState.m_61138_(FloorMarkerBlock.POWERED)) {
                                // Lit if marker Y matches current floor Y
                                boolean powered = (y == currentFloorY);
                                level.m_7731_(p, oldState.m_61124_(FloorMarkerBlock.POWERED, powered), 3);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Check if the path from source to target is clear for a vertical elevator move.
     * Checks all blocks in the cabin footprint moving from source to target.
     * Path must be clear of any blocks that are NOT part of the cabin.
     */
    public static boolean isPathClear(Level level, BlockPos fromControllerPos, BlockPos toControllerPos, CabinData cabin) {
        if (cabin == null) return false;

        int deltaY = toControllerPos.m_123342_() - fromControllerPos.m_123342_();
        // Returning true early also covers a pure horizontal offset, which this method does not
        // check.
        if (deltaY == 0) return true; // No vertical move, path is trivially clear

        int step = deltaY > 0 ? 1 : -1;

        // Positions currently occupied by the cabin itself; the cabin may overlap them while moving
        Set<BlockPos> currentCabinBlocks = new HashSet<>();
        for (CabinBlock block : cabin.blocks()) {
            currentCabinBlocks.add(fromControllerPos.m_121955_(block.relPos()));
        }

        // Check each Y level in the path
        for (int offsetY = step; offsetY != deltaY + step; offsetY += step) {
            BlockPos intermediateControllerPos = fromControllerPos.m_7918_(0, offsetY, 0);

            // For each block in the cabin, check the space it will occupy at this Y level
            for (CabinBlock block : cabin.blocks()) {
                BlockPos checkPos = intermediateControllerPos.m_121955_(block.relPos());

                // If this position is currently occupied by another cabin block, that's fine (overlap)
                if (currentCabinBlocks.contains(checkPos)) {
                    continue;
                }

                // Otherwise, it must be clear of collision blocks
                BlockState checkState = level.m_8055_(checkPos);

                // Air is always passable
                if (checkState.m_60795_()) continue;

                // Also skip Floor Markers so they don't block the path
                if (checkState.m_60713_(ModBlocks.FLOOR_MARKER.get())) continue;

                // Blocks with an empty collision shape, such as plants, do not block movement.
                if (!checkState.m_60812_(level, checkPos).m_83281_()) {
                    return false; // Blocked!
                }
            }
        }

        return true;
    }

    /**
     * Check if an elevator is currently moving by scanning for active ElevatorEntity instances
     * carrying the given elevator ID.
     */
    public static boolean isElevatorMoving(Level level, UUID elevatorId) {
        // Scan the whole world area, since the position of the moving elevator is not known here
        List<ElevatorEntity> entities = level.m_45976_(
                ElevatorEntity.class,
                new AABB(
                        -30000000, level.m_141937_(), -30000000,
                        30000000, level.m_151558_(), 30000000
                )
        );

        // Returns true while any entity with this ID exists anywhere in the loaded world.
        for (ElevatorEntity entity : entities) {
             if (elevatorId.equals(entity.getElevatorId())) {
                return true;
             }
        }

        return false;
    }

    /**
     * Helper to determine which columns (XZ) contain valid markers for this controller.
     * A valid column is one that is directly adjacent (N,S,E,W) to ANY cabin block.
     * Since cabin blocks span Y, we just check XZ neighbors of all cabin blocks.
     */
    private static Set<BlockPos> getValidMarkerColumns(Level level, BlockPos controllerPos) {
        CabinData cabin = captureCabin(level, controllerPos);
        if (cabin == null) return Collections.emptySet();

        Set<BlockPos> validColumns = new HashSet<>();

        for (CabinBlock block : cabin.blocks()) {
            BlockPos abs = controllerPos.m_121955_(block.relPos());
            // Only the four horizontal sides count; blocks above and below the cabin do not add
            // columns.
            for (Direction dir : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
                BlockPos side = abs.m_121945_(dir);
                // Store just the XZ pair with Y=0 to represent the "pillar"
                validColumns.add(new BlockPos(side.m_123341_(), 0, side.m_123343_()));
            }
        }

        return validColumns;
    }
}
