// Stand-in for Minecraft's BlockItem, written from this mod's calls: named after its block.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;
import standin.Host;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; }

    @Override
    public String getDescriptionId() { return "block." + Host.name(block).replace(':', '.'); }
}
