// Stand-in for Minecraft's MapColor, written from this mod's calls.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283906_ = new MapColor(), f_283869_ = new MapColor();
}
