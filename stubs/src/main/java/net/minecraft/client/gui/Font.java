// Stand-in for Minecraft's Font: text is recorded by GuiGraphics, not laid out, so it holds nothing.
package net.minecraft.client.gui;

public class Font {
}
