// Stand-in for Minecraft's GuiGraphics, written from this mod's calls: collects the texts and button labels drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> texts = new ArrayList<>(), buttons = new ArrayList<>();

    /**
     * Only records the text; position and colour are ignored.
     */
    public void m_280653_(Font font, Component text, int x, int y, int colour) { texts.add(text.getString()); }
}
