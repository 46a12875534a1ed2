// Stand-in for Minecraft's ServerLevel, written from this mod's calls.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import standin.Host;

public class ServerLevel extends Level {
    private final DimensionDataStorage storage = new DimensionDataStorage();

    public ServerLevel() { super(false); }

    public DimensionDataStorage m_8895_() { return storage; }

    public int m_8767_(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Host.say("particles " + type.id() + " x" + count + " at " + Host.xyz(x, y, z));
        // Returns the count asked; Minecraft returns how many players it reached.
        return count;
    }
}
