// Stand-in for Minecraft's VoxelShape, written from this mod's calls: empty or a full block.
package net.minecraft.world.phys.shapes;

public class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(), BLOCK = new VoxelShape();

    public boolean m_83281_() { return this == EMPTY; }
}
