// Stand-in for Minecraft's SoundEvents, written from this mod's calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11852_ = SoundEvent.m_262824_(new ResourceLocation("minecraft", "entity.enderman.teleport"));
}
