// Stand-in for Minecraft's StateDefinition, written from this mod's calls: every combination of the properties' values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<BlockState> states = new ArrayList<>();

    public StateDefinition(Block owner, Builder<O, S> builder) {
        List<Map<Property<?>, Comparable<?>>> combos = List.of(new LinkedHashMap<>());
        for (Property<?> p : builder.properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.values) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> c : combos) states.add(new BlockState(owner, c, states));
    }

    @SuppressWarnings("unchecked")
    public S m_61090_() { return (S) states.get(0); }

    public static class Builder<O, S> {
        private final List<Property<?>> properties = new ArrayList<>();

        /**
         * Nothing is checked here, while Minecraft's builder rejects a duplicate property name.
         */
        public Builder<O, S> m_61104_(Property<?>... ps) { properties.addAll(List.of(ps)); return this; }
    }
}
