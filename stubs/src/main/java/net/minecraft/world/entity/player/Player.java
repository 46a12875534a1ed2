// Stand-in for Minecraft's Player, written from this mod's calls: messages are printed, a jump is 0.42 upward for one tick.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import standin.Host;

public class Player extends Entity {
    public boolean sneaking, jumping;
    public ItemStack hand = ItemStack.EMPTY;

    public Player(Level level) { super(new EntityType<Player>(null, 0.6f, 1.8f), level); }

    public boolean m_6144_() { return sneaking; }
    public ItemStack m_21120_(InteractionHand h) { return hand; }
    public void m_5661_(Component message, boolean actionBar) { Host.say((actionBar ? "[action bar] " : "[chat] ") + message.getString().replaceAll("§.", "")); }
    public void m_213846_(Component message) { m_5661_(message, false); }

    @Override
    public void m_8119_() {
        if (jumping) m_20334_(0, 0.42, 0);
        // Both phases post back to back here; Minecraft runs the whole player tick between them.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
        if (jumping) m_20334_(0, 0, 0);
        jumping = false;
    }

    @Override protected void m_8097_() {}
    @Override public Packet<ClientGamePacketListener> m_5654_() { return null; }
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}
}
