// Stand-in for Forge's DeferredRegister, written from this mod's calls: fills its entries when the mod bus gets its registry's key.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import standin.Host;

public class DeferredRegister<T> {
    private final ResourceKey<?> registry;
    private final String modid;
    private final List<RegistryObject<?>> entries = new ArrayList<>();

    private DeferredRegister(ResourceKey<?> registry, String modid) { this.registry = registry; this.modid = modid; }

    public static <T> DeferredRegister<T> create(ResourceKey<?> registry, String modid) { return new DeferredRegister<>(registry, modid); }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
        RegistryObject<I> o = new RegistryObject<>(new ResourceLocation(modid, name), factory);
        entries.add(o);
        return o;
    }

    public void register(IEventBus bus) {
        bus.addListener(e -> {
            // Here the event is the registry key itself, while Forge posts a RegisterEvent naming
            // the registry.
            if (e == registry) entries.forEach(o -> Host.register(registry, o.id.toString(), o.fill()));
        });
    }
}
