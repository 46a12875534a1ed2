// Stand-in for Minecraft's SoundInstance, written from this mod's calls.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    enum Attenuation { LINEAR }
}
