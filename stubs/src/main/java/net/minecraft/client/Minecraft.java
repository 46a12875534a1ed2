// Stand-in for Minecraft's Minecraft (the client), written from this mod's calls.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.sounds.SoundManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel f_91073_;
    public Screen screen;
    public SoundManager sounds = new SoundManager();

    public static Minecraft m_91087_() { return INSTANCE; }

    public void m_91152_(Screen s) {
        screen = s;
        // Fixed 320 by 240 here; Minecraft uses the window's scaled size.
        if (s != null) s.init(320, 240);
    }

    public SoundManager m_91106_() { return sounds; }
}
