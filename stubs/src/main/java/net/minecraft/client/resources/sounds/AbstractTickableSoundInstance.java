// Stand-in for Minecraft's AbstractTickableSoundInstance, written from this mod's calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance implements SoundInstance {
    public final SoundEvent sound;
    protected float f_119573_, f_119574_;
    protected double f_119575_, f_119576_, f_119577_;
    protected boolean f_119578_;
    protected int f_119579_;
    protected Attenuation f_119580_;
    private boolean stopped;

    /**
     * Source and random are ignored here; Minecraft stores both.
     */
    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { this.sound = sound; }

    public abstract void m_7788_();
    protected final void m_119609_() { stopped = true; }
    public boolean isStopped() { return stopped; }
}
