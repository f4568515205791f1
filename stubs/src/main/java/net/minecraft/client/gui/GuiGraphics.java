// Stand-in for Minecraft's GuiGraphics: records fills, strings and items instead of drawing them.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.joml.Vector3f;

public class GuiGraphics {
    public record Fill(int x0, int y0, int x1, int y1, int color) {
    }

    /** x is the left edge, or the centre when centered. */
    public record Text(Component text, int x, int y, int color, boolean centered) {
    }

    public record Item(ItemStack stack, int x, int y) {
    }

    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final List<Fill> fills = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();

    public GuiGraphics(int guiWidth, int guiHeight) {
        this.width = guiWidth;
        this.height = guiHeight;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    // GUI drawing offsets everything by the current pose's translation.
    private int[] at(int x, int y) {
        Vector3f p = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        return new int[] {Math.round(p.x), Math.round(p.y)};
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        int[] a = at(Math.min(x0, x1), Math.min(y0, y1));
        int[] b = at(Math.max(x0, x1), Math.max(y0, y1));
        fills.add(new Fill(a[0], a[1], b[0], b[1], color));
    }

    /**
     * Returns the string's transformed left x and ignores the shadow flag; the game's GuiGraphics
     * returns the x just past the drawn text.
     */
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        int[] a = at(x, y);
        texts.add(new Text(text, a[0], a[1], color, false));
        return a[0];
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        int[] a = at(x, y);
        texts.add(new Text(text, a[0], a[1], color, true));
    }

    public void renderItem(ItemStack stack, int x, int y) {
        int[] a = at(x, y);
        items.add(new Item(stack.copy(), a[0], a[1]));
    }

    public List<Fill> fills() {
        return fills;
    }

    public List<Text> texts() {
        return texts;
    }

    public List<Item> items() {
        return items;
    }
}
