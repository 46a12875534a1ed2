// Stand-in for Minecraft's DimensionDataStorage, written from this mod's calls.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    public final Map<String, CompoundTag> saved = new HashMap<>();
    private final Map<String, SavedData> data = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        return (T) data.computeIfAbsent(name, n -> saved.containsKey(n) ? load.apply(saved.get(n)) : create.get());
    }

    /**
     * This returns the tags instead of writing them to files as Minecraft's save does.
     */
    public HashMap<String, CompoundTag> save() {
        HashMap<String, CompoundTag> tags = new HashMap<>(saved);
        data.forEach((n, d) -> tags.put(n, d.m_7176_(new CompoundTag())));
        return tags;
    }
}
