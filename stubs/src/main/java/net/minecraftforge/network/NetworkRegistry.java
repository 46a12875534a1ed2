// Stand-in for Forge's NetworkRegistry, written from this mod's calls: client and server run this same mod, so both sides check its one version.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        // Refusal throws here; Forge instead refuses the connection.
        if (!clientAccepts.test(version.get()) || !serverAccepts.test(version.get())) throw new IllegalStateException(name + ": version refused");
        return new SimpleChannel();
    }
}
