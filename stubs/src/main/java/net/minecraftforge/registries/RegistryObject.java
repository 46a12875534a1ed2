// Stand-in for Forge's RegistryObject, written from this mod's calls.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> {
    final ResourceLocation id;
    private final Supplier<? extends T> factory;
    private T value;

    RegistryObject(ResourceLocation id, Supplier<? extends T> factory) { this.id = id; this.factory = factory; }

    T fill() { return value = factory.get(); }

    public T get() {
        // Here this throws IllegalStateException, while Forge throws NullPointerException.
        if (value == null) throw new IllegalStateException(id + " is not registered yet");
        return value;
    }
}
