// Stand-in for Minecraft's Screen, written from this mod's calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    public final List<Button> widgets = new ArrayList<>();
    protected final Component f_96539_;
    protected final Font f_96547_ = new Font();
    protected int f_96543_, f_96544_;

    protected Screen(Component title) { f_96539_ = title; }

    public void init(int width, int height) { f_96543_ = width; f_96544_ = height; m_7856_(); }

    protected void m_7856_() {}
    protected void m_169413_() { widgets.clear(); }
    protected <T extends Button> T m_142416_(T widget) { widgets.add(widget); return widget; }
    /**
     * Records labels only; Minecraft draws each widget here.
     */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) { widgets.forEach(b -> g.buttons.add(b.label.getString())); }
    /**
     * Draws nothing here, unlike Minecraft, which fills the background.
     */
    public void m_280273_(GuiGraphics g) {}
    public void m_7379_() { Minecraft.m_91087_().m_91152_(null); }
    public boolean m_7043_() { return true; }
}
