// Stand-in for Forge's NetworkHooks, written from this mod's calls: the spawn packet carries type, position and the spawn data.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class NetworkHooks {
    public record SpawnEntity(EntityType<?> type, double x, double y, double z, FriendlyByteBuf data) implements Packet<ClientGamePacketListener> {}

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity e) {
        FriendlyByteBuf data = new FriendlyByteBuf();
        if (e instanceof IEntityAdditionalSpawnData d) d.writeSpawnData(data);
        return new SpawnEntity(e.type(), e.m_20185_(), e.m_20186_(), e.m_20189_(), data);
    }
}
