// Stand-in for Minecraft's ParticleTypes, written from this mod's calls.
package net.minecraft.core.particles;

public class ParticleTypes {
    public static final ParticleOptions f_123760_ = new ParticleOptions("minecraft:portal");
    public static final ParticleOptions f_123789_ = new ParticleOptions("minecraft:reverse_portal");
}
