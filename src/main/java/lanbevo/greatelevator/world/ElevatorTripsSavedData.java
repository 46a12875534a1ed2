/*
 * Keeps the level's list of elevator trips in progress under DATA_NAME, so they survive a save and
 * reload. get loads the stored instance or creates an empty one. addOrReplaceTrip and removeTrip
 * edit the list and mark it dirty, and m_7176_ writes each trip with its cabin into a "trips" list
 * that load reads back. ElevatorEntity checks getTrips on each server update and removes its trip
 * on arrival.
 */
package lanbevo.greatelevator.world;

import lanbevo.greatelevator.util.ElevatorCabinUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedData;

public class ElevatorTripsSavedData extends SavedData {
    public static final String DATA_NAME = "greatelevator_active_trips";

    /**
     * One trip per elevator: the id, the start controller position, the target floor height and
     * the captured cabin.
     */
    public record ActiveTrip(
            UUID elevatorId,
            BlockPos startControllerPos,
            int targetFloorY,
            ElevatorCabinUtil.CabinData cabinData
    ) {}

    /**
     * Changed only through addOrReplaceTrip and removeTrip, which mark the data dirty so it is
     * saved.
     */
    private final List<ActiveTrip> trips = new ArrayList<>();

    public static ElevatorTripsSavedData get(ServerLevel level) {
        return level.m_8895_().m_164861_(
                ElevatorTripsSavedData::load,
                ElevatorTripsSavedData::new,
                DATA_NAME
        );
    }

    /**
     * A stored entry without cabin blocks yields null from readCabinFromTag and is skipped, so
     * every loaded trip has a cabin.
     */
    public static ElevatorTripsSavedData load(CompoundTag tag) {
        ElevatorTripsSavedData data = new ElevatorTripsSavedData();
        ListTag list = tag.m_128437_("trips", 10);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);

            UUID elevatorId = t.m_128342_("elevatorId");
            BlockPos startControllerPos = BlockPos.m_122022_(t.m_128454_("startControllerPos"));
            int targetFloorY = t.m_128451_("targetFloorY");

            ElevatorCabinUtil.CabinData cabinData = readCabinFromTag(t);
            if (cabinData != null) {
                data.trips.add(new ActiveTrip(elevatorId, startControllerPos, targetFloorY, cabinData));
            }
        }

        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();

        for (ActiveTrip trip : trips) {
            CompoundTag t = new CompoundTag();
            t.m_128362_("elevatorId", trip.elevatorId());
            t.m_128356_("startControllerPos", trip.startControllerPos().m_121878_());
            t.m_128405_("targetFloorY", trip.targetFloorY());
            writeCabinToTag(t, trip.cabinData());
            list.add(t);
        }

        tag.m_128365_("trips", list);
        return tag;
    }

    /**
     * Removing first leaves at most one trip per id after this call.
     */
    public void addOrReplaceTrip(UUID elevatorId, BlockPos startControllerPos, int targetFloorY, ElevatorCabinUtil.CabinData cabinData) {
        removeTrip(elevatorId);
        trips.add(new ActiveTrip(elevatorId, startControllerPos, targetFloorY, cabinData));
        m_77762_();
    }

    public void removeTrip(UUID elevatorId) {
        // Removes every match and marks dirty only when at least one was removed.
        boolean removed = false;
        Iterator<ActiveTrip> it = trips.iterator();
        while (it.hasNext()) {
            ActiveTrip trip = it.next();
            if (trip.elevatorId().equals(elevatorId)) {
                it.remove();
                removed = true;
            }
        }
        if (removed) m_77762_();
    }

    /**
     * Returns a copy, so callers can iterate or keep it while the stored list changes.
     */
    public List<ActiveTrip> getTrips() {
        return new ArrayList<>(trips);
    }

    private static void writeCabinToTag(CompoundTag tag, ElevatorCabinUtil.CabinData cabin) {
        // A null cabin writes no cabin keys, and load then skips that trip.
        if (cabin == null) return;

        ListTag list = new ListTag();
        for (ElevatorCabinUtil.CabinBlock block : cabin.blocks()) {
            CompoundTag b = new CompoundTag();
            b.m_128356_("relPos", block.relPos().m_121878_());
            b.m_128405_("stateId", Block.m_49956_(block.state()));
            if (block.beTag() != null) b.m_128365_("beTag", block.beTag());
            list.add(b);
        }

        tag.m_128365_("cabinBlocks", list);
        tag.m_128405_("cabinMinRelX", cabin.minRelX());
        tag.m_128405_("cabinMaxRelX", cabin.maxRelX());
        tag.m_128405_("cabinMinRelY", cabin.minRelY());
        tag.m_128405_("cabinMaxRelY", cabin.maxRelY());
        tag.m_128405_("cabinMinRelZ", cabin.minRelZ());
        tag.m_128405_("cabinMaxRelZ", cabin.maxRelZ());
    }

    private static ElevatorCabinUtil.CabinData readCabinFromTag(CompoundTag tag) {
        // Without the block list there is no cabin; load uses this null to drop the entry.
        if (!tag.m_128441_("cabinBlocks")) return null;

        List<ElevatorCabinUtil.CabinBlock> blocks = new ArrayList<>();
        ListTag list = tag.m_128437_("cabinBlocks", 10);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag b = list.m_128728_(i);
            BlockPos rel = BlockPos.m_122022_(b.m_128454_("relPos"));
            BlockState state = Block.m_49803_(b.m_128451_("stateId"));
            blocks.add(new ElevatorCabinUtil.CabinBlock(rel, state, b.m_128441_("beTag") ? b.m_128469_("beTag") : null));
        }

        return new ElevatorCabinUtil.CabinData(
                blocks,
                tag.m_128451_("cabinMinRelX"),
                tag.m_128451_("cabinMaxRelX"),
                tag.m_128451_("cabinMinRelY"),
                tag.m_128451_("cabinMaxRelY"),
                tag.m_128451_("cabinMinRelZ"),
                tag.m_128451_("cabinMaxRelZ")
        );
    }
}
