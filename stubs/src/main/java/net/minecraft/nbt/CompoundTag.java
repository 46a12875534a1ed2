// Stand-in for Minecraft's CompoundTag, written from this mod's calls.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> map = new HashMap<>();

    /**
     * Numbers of another type read as the default here; Minecraft converts them.
     */
    private <T> T get(String k, Class<T> c, T absent) { Object v = map.get(k); return c.isInstance(v) ? c.cast(v) : absent; }

    public void m_128405_(String k, int v) { map.put(k, v); }
    public int m_128451_(String k) { return get(k, Integer.class, 0); }
    public void m_128356_(String k, long v) { map.put(k, v); }
    public long m_128454_(String k) { return get(k, Long.class, 0L); }
    public void m_128347_(String k, double v) { map.put(k, v); }
    public double m_128459_(String k) { return get(k, Double.class, 0.0); }
    public void m_128379_(String k, boolean v) { map.put(k, v); }
    public boolean m_128471_(String k) { return get(k, Boolean.class, false); }
    public void m_128359_(String k, String v) { map.put(k, v); }
    public String m_128461_(String k) { return get(k, String.class, ""); }
    public void m_128362_(String k, UUID v) { map.put(k, v); }
    /**
     * Null when absent here; Minecraft throws.
     */
    public UUID m_128342_(String k) { return get(k, UUID.class, null); }
    public boolean m_128403_(String k) { return map.get(k) instanceof UUID; }
    public Tag m_128365_(String k, Tag v) { return (Tag) map.put(k, v); }
    /**
     * Type is ignored; Minecraft checks element types.
     */
    public ListTag m_128437_(String k, int type) { return get(k, ListTag.class, new ListTag()); }
    public CompoundTag m_128469_(String k) { return get(k, CompoundTag.class, new CompoundTag()); }
    public boolean m_128441_(String k) { return map.containsKey(k); }
}
