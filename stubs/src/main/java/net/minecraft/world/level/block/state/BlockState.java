// Stand-in for Minecraft's BlockState, written from this mod's calls: a block with one value for each of its properties.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    public final Block block;
    public final Map<Property<?>, Comparable<?>> values;
    private final List<BlockState> siblings;
    public final int id;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values, List<BlockState> siblings) {
        this.block = block; this.values = values; this.siblings = siblings;
        id = Block.STATES.size();
        Block.STATES.add(this);
    }

    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block == Block.AIR; }
    /**
     * Only a full block or empty here, by the noCollision flag, where Minecraft asks the block for
     * its shape.
     */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.properties.solid ? VoxelShape.BLOCK : VoxelShape.EMPTY; }
    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        if (!values.containsKey(p)) throw new IllegalArgumentException(p.name + " is not a property of this block");
        return (T) values.get(p);
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        Map<Property<?>, Comparable<?>> want = new LinkedHashMap<>(values);
        want.put(p, value);
        return siblings.stream().filter(s -> s.values.equals(want)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(p.name + "=" + value + " is not a state of this block"));
    }
}
