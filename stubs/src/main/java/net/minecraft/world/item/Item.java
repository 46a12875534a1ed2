// Stand-in for Minecraft's Item, written from this mod's calls.
package net.minecraft.world.item;

import standin.Host;

public class Item {
    public static class Properties {}

    public Item(Properties properties) {}

    public String getDescriptionId() { return "item." + Host.name(this).replace(':', '.'); }
}
