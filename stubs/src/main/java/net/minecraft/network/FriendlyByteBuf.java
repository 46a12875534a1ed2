// Stand-in for Minecraft's FriendlyByteBuf, written from this mod's calls; netty's ByteBuf holds the bytes.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.UUID;
import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final ByteBuf buf = Unpooled.buffer();

    public ByteBuf writeInt(int v) { return buf.writeInt(v); }
    public int readInt() { return buf.readInt(); }
    public ByteBuf writeDouble(double v) { return buf.writeDouble(v); }
    public double readDouble() { return buf.readDouble(); }
    public ByteBuf m_130064_(BlockPos p) { return buf.writeLong(p.m_121878_()); }
    public BlockPos m_130135_() { return BlockPos.m_122022_(buf.readLong()); }
    public ByteBuf m_130077_(UUID id) { return buf.writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
    public UUID m_130259_() { return new UUID(buf.readLong(), buf.readLong()); }

    // Seven bits a byte, the high bit set while more follow.
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { buf.writeByte(v & 0x7F | 0x80); v >>>= 7; }
        buf.writeByte(v);
        return this;
    }

    public int m_130242_() {
        int v = 0, shift = 0, b;
        // No five-byte limit here; Minecraft throws on longer VarInts.
        do { b = buf.readByte(); v |= (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0);
        return v;
    }
}
