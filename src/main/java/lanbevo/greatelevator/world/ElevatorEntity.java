/*
 * Carries a captured elevator cabin as one moving entity. setup stores the start controller
 * position, the target floor and the cabin blocks, and centres the entity on the controller
 * column. Each server update then steps Y toward the target by at most speed blocks and shifts the
 * entities in the cabin footprint by the same amount. Within 0.05 blocks of the target it places
 * the cabin blocks, updates the controller block entity there, plays the arrival sound and drops
 * the trip from ElevatorTripsSavedData. Cabin state reaches clients through the spawn buffer and
 * disk through NBT tags, each written and read in matching order.
 */
package lanbevo.greatelevator.world;

import lanbevo.greatelevator.blockentity.ElevatorControllerBlockEntity;
import lanbevo.greatelevator.client.ClientHooks;
import lanbevo.greatelevator.registry.ModSounds;
import lanbevo.greatelevator.util.ElevatorCabinUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkHooks;

public class ElevatorEntity extends Entity implements IEntityAdditionalSpawnData {

    /**
     * World Y to stop at; setup sets it equal to targetFloorY, so arrival lines up with a whole
     * block level.
     */
    private double targetY;
    /**
     * Blocks moved per update; the step is min(speed, remaining), so 0.3 blocks left moves 0.12,
     * 0.12, then 0.06.
     */
    private double speed = 0.12;
    /**
     * Only X and Z of this are used after setup, as the anchor for every cabin footprint; the
     * cabin keeps the same column while moving.
     */
    private BlockPos startControllerPos = BlockPos.f_121853_;
    private int targetFloorY = Integer.MIN_VALUE;
    private UUID elevatorId = null;
    /**
     * While null, server updates do nothing and the bounding box falls back to the default.
     */
    private ElevatorCabinUtil.CabinData cabinData;

    /**
     * Kept only in memory, so the client starts the moving sound once per entity instance.
     */
    private boolean movingSoundStarted = false;

    public ElevatorEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    /**
     * The spawn buffer and saved tags are built from these fields, so an entity that is never set
     * up carries no cabin.
     */
    public void setup(BlockPos startControllerPos, int targetFloorY, UUID elevatorId, ElevatorCabinUtil.CabinData cabinData) {
        this.startControllerPos = startControllerPos;
        this.targetFloorY = targetFloorY;
        this.targetY = targetFloorY;
        this.elevatorId = elevatorId;
        this.cabinData = cabinData;

        // Centres on the controller block in X and Z, e.g. controller (10, 64, -3) gives (10.5,
        // 64, -2.5).
        this.m_6034_(startControllerPos.m_123341_() + 0.5, startControllerPos.m_123342_(), startControllerPos.m_123343_() + 0.5);
    }

    public ElevatorCabinUtil.CabinData getCabinData() { return cabinData; }
    public UUID getElevatorId() { return elevatorId; }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Client side only starts the sound; all movement and placement run on the server.
        if (this.m_9236_().f_46443_) {
            if (!movingSoundStarted && cabinData != null) {
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.playElevatorMovingSound(this));
                movingSoundStarted = true;
            }
            return;
        }

        if (cabinData == null) return;

        // Recovery has already placed or dropped a trip that has no record left, so an entity that
        // loads after it must not place the cabin a second time.
        if (this.m_9236_() instanceof ServerLevel sl && elevatorId != null
                && ElevatorTripsSavedData.get(sl).getTrips().stream().noneMatch(t -> t.elevatorId().equals(elevatorId))) {
            this.m_146870_();
            return;
        }

        // Example: Y 64 toward targetY 70 gives diff 6, about 50 updates at speed 0.12.
        double diff = targetY - this.m_20186_();
        // The last step is clamped to the remaining distance, so diff reaches about zero and this
        // threshold catches it.
        if (Math.abs(diff) < 0.05) {
            // Same column as the start, at the target floor height.
            BlockPos finalControllerPos = new BlockPos(startControllerPos.m_123341_(), targetFloorY, startControllerPos.m_123343_());

            // When the cabin cannot be placed, the trip record is left in saved data and no blocks
            // are placed.
            if (!ElevatorCabinUtil.canPlaceCabin(this.m_9236_(), finalControllerPos, cabinData)) {
                this.m_146870_();
                return;
            }

            // Lifting runs before placing, so entities standing in the cabin space are moved up
            // before the blocks appear.
            liftEntitiesAtArrival(1.0);
            ElevatorCabinUtil.placeCabin(this.m_9236_(), finalControllerPos, cabinData);

            BlockEntity be = this.m_9236_().m_7702_(finalControllerPos);
            // The controller now records its floor, clears its target back to the MIN_VALUE
            // sentinel and stops moving.
            if (be instanceof ElevatorControllerBlockEntity ebe) {
                if (elevatorId != null) ebe.setElevatorId(elevatorId);
                ebe.setCurrentFloorY(targetFloorY);
                ebe.setTargetFloorY(Integer.MIN_VALUE);
                ebe.setMoving(false);

                ebe.m_6596_();
                if (elevatorId != null) {
                    ElevatorCabinUtil.updateMarkersForCurrentFloor(this.m_9236_(), finalControllerPos, elevatorId, targetFloorY);
                }
            }

            this.m_9236_().m_5594_(null, finalControllerPos,
                    ModSounds.ELEVATOR_ARRIVE.get(),
                    SoundSource.BLOCKS, 0.9f, 1.0f);

            // The trip is removed only after a successful placement; this is what the record check
            // above relies on for later loads.
            if (this.m_9236_() instanceof ServerLevel sl && elevatorId != null) {
                ElevatorTripsSavedData.get(sl).removeTrip(elevatorId);
            }

            this.m_146870_();
            return;
        }

        // Keeps the sign of diff and caps its size at speed.
        double dy = Math.signum(diff) * Math.min(speed, Math.abs(diff));
        this.m_6034_(this.m_20185_(), this.m_20186_() + dy, this.m_20189_());

        // Riders are shifted after the entity moves, by the same dy, so they keep their place
        // relative to the cabin.
        moveEntitiesOnCabin(dy);
    }

    private void moveEntitiesOnCabin(double dy) {
        if (cabinData == null) return;

        int minX = startControllerPos.m_123341_() + cabinData.minRelX();
        int maxX = startControllerPos.m_123341_() + cabinData.maxRelX();
        int minZ = startControllerPos.m_123343_() + cabinData.minRelZ();
        int maxZ = startControllerPos.m_123343_() + cabinData.maxRelZ();

        // World-space footprint: relative bounds added to the controller X/Z, padded 0.25 outside
        // and with +1 on the max side for block width. Example: controller x 10, minRelX -1,
        // maxRelX 1 gives x 8.75 to 12.25.
        AABB box = new AABB(
                minX - 0.25, this.m_20186_() - 0.5, minZ - 0.25,
                maxX + 1.25, this.m_20186_() + 3.5,   maxZ + 1.25
        );

        List<Entity> entities = this.m_9236_().m_6249_(
                this, box,
                e -> e.m_6084_() && !e.m_5833_() && !(e instanceof ElevatorEntity)
        );

        for (Entity e : entities) {
            double nx = e.m_20185_();
            double ny = e.m_20186_() + dy;
            double nz = e.m_20189_();

            // Players are only repositioned; other entities also get their vertical motion zeroed
            // with X and Z motion kept.
            if (e instanceof ServerPlayer sp) {
                sp.m_6021_(nx, ny, nz);
                sp.f_19789_ = 0.0f;
            } else {
                e.m_6021_(nx, ny, nz);
                e.m_7678_(nx, ny, nz, e.m_146908_(), e.m_146909_());
                e.m_20334_(e.m_20184_().f_82479_, 0.0, e.m_20184_().f_82481_);
                e.f_19789_ = 0.0f;
                e.f_19864_ = true;
            }
        }
    }

    // Raises everything standing in the cabin area so it ends up on top of the placed cabin floor
    private void liftEntitiesAtArrival(double extraY) {
        if (cabinData == null) return;

        int minX = startControllerPos.m_123341_() + cabinData.minRelX();
        int maxX = startControllerPos.m_123341_() + cabinData.maxRelX();
        int minZ = startControllerPos.m_123343_() + cabinData.minRelZ();
        int maxZ = startControllerPos.m_123343_() + cabinData.maxRelZ();

        // Same footprint as moveEntitiesOnCabin but reaching Y+4.0 instead of Y+3.5; each found
        // entity is raised by extraY, 1.0 on the arrival path.
        AABB box = new AABB(
                minX - 0.25, this.m_20186_() - 0.5, minZ - 0.25,
                maxX + 1.25, this.m_20186_() + 4.0,   maxZ + 1.25
        );

        List<Entity> entities = this.m_9236_().m_6249_(
                this, box,
                e -> e.m_6084_() && !e.m_5833_() && !(e instanceof ElevatorEntity)
        );

        for (Entity e : entities) {
            double nx = e.m_20185_();
            double ny = e.m_20186_() + extraY;
            double nz = e.m_20189_();

            if (e instanceof ServerPlayer sp) {
                sp.m_6021_(nx, ny, nz);
                sp.f_19789_ = 0.0f;
            } else {
                e.m_6021_(nx, ny, nz);
                e.m_7678_(nx, ny, nz, e.m_146908_(), e.m_146909_());
                e.m_20334_(e.m_20184_().f_82479_, 0.0, e.m_20184_().f_82481_);
                e.f_19789_ = 0.0f;
                e.f_19864_ = true;
            }
        }
    }

    /**
     * Covers the cabin around the current position, grown by 2.0 each way; the -0.5 undoes setup's
     * centring. Example: x 10.5 with minRelX -1 and maxRelX 1 gives 9.0 to 12.0, then 7.0 to 14.0.
     */
    @Override
    public AABB m_6921_() {
        if (cabinData == null) return super.m_6921_();

        double minX = this.m_20185_() - 0.5 + cabinData.minRelX();
        double maxX = this.m_20185_() - 0.5 + cabinData.maxRelX() + 1.0;

        double minY = this.m_20186_() + cabinData.minRelY();
        double maxY = this.m_20186_() + cabinData.maxRelY() + 1.0;

        double minZ = this.m_20189_() - 0.5 + cabinData.minRelZ();
        double maxZ = this.m_20189_() - 0.5 + cabinData.maxRelZ() + 1.0;

        return new AABB(minX, minY, minZ, maxX, maxY, maxZ).m_82400_(2.0);
    }

    @Override
    public boolean m_6783_(double dist) {
        return true;
    }

    // ====== Spawn packet ======
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // ====== NBT ======
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.targetY = tag.m_128459_("targetY");
        this.speed = tag.m_128459_("speed");
        this.startControllerPos = BlockPos.m_122022_(tag.m_128454_("startControllerPos"));
        this.targetFloorY = tag.m_128451_("targetFloorY");
        if (tag.m_128403_("elevatorId")) this.elevatorId = tag.m_128342_("elevatorId");

        if (tag.m_128441_("cabinMinRelX")) {
            this.cabinData = readCabinFromTag(tag);
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128347_("targetY", targetY);
        tag.m_128347_("speed", speed);
        tag.m_128356_("startControllerPos", startControllerPos.m_121878_());
        tag.m_128405_("targetFloorY", targetFloorY);
        if (elevatorId != null) tag.m_128362_("elevatorId", elevatorId);

        if (cabinData != null) writeCabinToTag(tag, cabinData);
    }

    // ====== Spawn extra data ======
    @Override
    public void writeSpawnData(FriendlyByteBuf buf) {
        // Order is position, floor, targetY, speed, id, block count, blocks, then six bounds;
        // readSpawnData reads in exactly this order.
        buf.m_130064_(startControllerPos);
        buf.writeInt(targetFloorY);
        buf.writeDouble(targetY);
        buf.writeDouble(speed);

        // The id is always written, so a null id reaches the client as new UUID(0,0) rather than
        // null.
        buf.m_130077_(elevatorId == null ? new UUID(0,0) : elevatorId);

        // A block count of 0 with no bounds following marks "no cabin"; readSpawnData stops after
        // that count, so this order must stay in step with it.
        if (cabinData == null) {
            buf.writeInt(0);
            return;
        }

        buf.writeInt(cabinData.blocks().size());
        for (ElevatorCabinUtil.CabinBlock b : cabinData.blocks()) {
            buf.m_130064_(b.relPos());
            // Only the relative position and numeric state id are sent; block entity tags are not.
            buf.m_130130_(Block.m_49956_(b.state()));
        }

        buf.writeInt(cabinData.minRelX());
        buf.writeInt(cabinData.maxRelX());
        buf.writeInt(cabinData.minRelY());
        buf.writeInt(cabinData.maxRelY());
        buf.writeInt(cabinData.minRelZ());
        buf.writeInt(cabinData.maxRelZ());
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buf) {
        startControllerPos = buf.m_130135_();
        targetFloorY = buf.readInt();
        targetY = buf.readDouble();
        speed = buf.readDouble();

        elevatorId = buf.m_130259_();

        int size = buf.readInt();
        if (size == 0) return; // no cabin: nothing follows the count
        List<ElevatorCabinUtil.CabinBlock> blocks = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            BlockPos rel = buf.m_130135_();
            BlockState st = Block.m_49803_(buf.m_130242_());
            // Client copies carry no block entity data, as none is sent.
            blocks.add(new ElevatorCabinUtil.CabinBlock(rel, st, null));
        }

        int minRelX = buf.readInt();
        int maxRelX = buf.readInt();
        int minRelY = buf.readInt();
        int maxRelY = buf.readInt();
        int minRelZ = buf.readInt();
        int maxRelZ = buf.readInt();

        cabinData = new ElevatorCabinUtil.CabinData(blocks, minRelX, maxRelX, minRelY, maxRelY, minRelZ, maxRelZ);
    }

    /**
     * Uses the same keys as ElevatorTripsSavedData's cabin format: one compound per block with
     * relPos as a long, stateId and optional beTag, then six bound ints.
     */
    private void writeCabinToTag(CompoundTag tag, ElevatorCabinUtil.CabinData cabin) {
        ListTag list = new ListTag();
        for (ElevatorCabinUtil.CabinBlock b : cabin.blocks()) {
            CompoundTag t = new CompoundTag();
            t.m_128356_("relPos", b.relPos().m_121878_());
            t.m_128405_("stateId", Block.m_49956_(b.state()));
            if (b.beTag() != null) t.m_128365_("beTag", b.beTag());
            list.add(t);
        }
        tag.m_128365_("cabinBlocks", list);

        tag.m_128405_("cabinMinRelX", cabin.minRelX());
        tag.m_128405_("cabinMaxRelX", cabin.maxRelX());
        tag.m_128405_("cabinMinRelY", cabin.minRelY());
        tag.m_128405_("cabinMaxRelY", cabin.maxRelY());
        tag.m_128405_("cabinMinRelZ", cabin.minRelZ());
        tag.m_128405_("cabinMaxRelZ", cabin.maxRelZ());
    }

    /**
     * A block's beTag is restored only when that entry has one, otherwise null.
     */
    private ElevatorCabinUtil.CabinData readCabinFromTag(CompoundTag tag) {
        List<ElevatorCabinUtil.CabinBlock> blocks = new ArrayList<>();
        ListTag list = tag.m_128437_("cabinBlocks", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            BlockPos rel = BlockPos.m_122022_(t.m_128454_("relPos"));
            BlockState st = Block.m_49803_(t.m_128451_("stateId"));
            blocks.add(new ElevatorCabinUtil.CabinBlock(rel, st, t.m_128441_("beTag") ? t.m_128469_("beTag") : null));
        }

        return new ElevatorCabinUtil.CabinData(blocks,
                tag.m_128451_("cabinMinRelX"),
                tag.m_128451_("cabinMaxRelX"),
                tag.m_128451_("cabinMinRelY"),
                tag.m_128451_("cabinMaxRelY"),
                tag.m_128451_("cabinMinRelZ"),
                tag.m_128451_("cabinMaxRelZ")
        );
    }
}
