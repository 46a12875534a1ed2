// Stand-in for Minecraft's Entity, written from this mod's calls: a position, a box from its type's size, no physics.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final Level level;
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 motion = new Vec3(0, 0, 0);
    private boolean removed;
    public float f_19789_;
    public boolean f_19794_, f_19864_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        m_8097_();
    }

    public EntityType<?> type() { return type; }
    public Level m_9236_() { return level; }
    protected abstract void m_8097_();
    /**
     * Does nothing here; Minecraft's base tick updates fire, fluids and more.
     */
    public void m_8119_() {}

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double m_20185_() { return x; }
    public double m_20275_(double x, double y, double z) { return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z); }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public void m_6021_(double x, double y, double z) { m_6034_(x, y, z); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { m_6034_(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public Vec3 m_20184_() { return motion; }
    public void m_20334_(double x, double y, double z) { motion = new Vec3(x, y, z); }
    public UUID m_20148_() { return uuid; }

    public void m_146870_() { removed = true; }
    public boolean m_213877_() { return removed; }
    public boolean m_6084_() { return !removed; }
    public boolean m_5833_() { return false; }

    public AABB box() { double r = type.width / 2; return new AABB(x - r, y, z - r, x + r, y + type.height, z + r); }
    public AABB m_6921_() { return box(); }
    /**
     * Always true here; Minecraft compares the distance with the box size.
     */
    public boolean m_6783_(double distanceSqr) { return true; }

    public abstract Packet<ClientGamePacketListener> m_5654_();
    protected abstract void m_7378_(CompoundTag tag);
    protected abstract void m_7380_(CompoundTag tag);
    public CompoundTag getPersistentData() { return persistentData; }

    public CompoundTag save() { CompoundTag tag = new CompoundTag(); m_7380_(tag); return tag; }
    public void load(CompoundTag tag) { m_7378_(tag); }
}
