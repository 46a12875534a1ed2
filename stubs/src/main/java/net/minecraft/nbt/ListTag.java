// Stand-in for Minecraft's ListTag, written from this mod's calls.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> items = new ArrayList<>();

    public boolean add(Tag t) { return items.add(t); }
    public int size() { return items.size(); }
    /**
     * Out of range throws here; Minecraft returns an empty tag.
     */
    public CompoundTag m_128728_(int i) { return items.get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
}
