// Stand-in for Forge's IEventBus, written from this mod's calls: each event goes to every listener.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class IEventBus {
    private final List<Consumer<Object>> listeners = new ArrayList<>();

    public void addListener(Consumer<Object> listener) { listeners.add(listener); }
    public void post(Object event) { List.copyOf(listeners).forEach(l -> l.accept(event)); }
}
