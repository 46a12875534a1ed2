// Stand-in for Minecraft's ItemStack, written from this mod's calls: one item, maybe a custom name.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    public Component customName;

    public ItemStack(Item item) { this.item = item; }

    public boolean m_150930_(Item i) { return item != null && item == i; }
    public boolean m_41788_() { return customName != null; }
    public Component m_41786_() { return customName != null ? customName : Component.m_237115_(item.getDescriptionId()); }
}
