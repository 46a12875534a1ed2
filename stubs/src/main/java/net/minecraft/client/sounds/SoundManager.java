// Stand-in for Minecraft's SoundManager, written from this mod's calls: prints what starts and stops.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import standin.Host;

public class SoundManager {
    private final List<AbstractTickableSoundInstance> playing = new ArrayList<>();

    public void m_120367_(SoundInstance s) {
        // Non-tickable sounds throw here, unlike Minecraft, which plays any instance.
        AbstractTickableSoundInstance t = (AbstractTickableSoundInstance) s;
        Host.say("sound " + t.sound.location() + " started");
        playing.add(t);
    }

    public void tick() {
        playing.removeIf(s -> {
            if (!s.isStopped()) s.m_7788_();
            if (s.isStopped()) Host.say("sound " + s.sound.location() + " stopped");
            return s.isStopped();
        });
    }
}
