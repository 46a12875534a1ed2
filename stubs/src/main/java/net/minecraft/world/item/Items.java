// Stand-in for Minecraft's Items, written from this mod's calls.
package net.minecraft.world.item;

public class Items {
    public static final Item f_42398_ = new Item(new Item.Properties());
    public static final Item f_42656_ = new Item(new Item.Properties());
}
