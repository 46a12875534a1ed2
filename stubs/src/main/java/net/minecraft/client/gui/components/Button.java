// Stand-in for Minecraft's Button, written from this mod's calls.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    public interface OnPress { void onPress(Button button); }

    public final Component label;
    private final OnPress onPress;

    private Button(Component label, OnPress onPress) { this.label = label; this.onPress = onPress; }

    public static Builder m_253074_(Component label, OnPress onPress) { return new Builder(new Button(label, onPress)); }

    public void press() { onPress.onPress(this); }

    public static class Builder {
        private final Button button;

        private Builder(Button button) { this.button = button; }

        // No mouse here: buttons are pressed by number, so where they sit does not matter.
        public Builder m_252987_(int x, int y, int width, int height) { return this; }
        public Button m_253136_() { return button; }
    }
}
