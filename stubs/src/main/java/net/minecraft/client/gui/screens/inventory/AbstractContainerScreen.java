// Stand-in for Minecraft's AbstractContainerScreen: a menu's window, its slots drawn and clickable.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    /** A slot is 16 px square at its x, y inside the window. */
    private static final int SLOT_SIZE = 16;
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    public T getMenu() {
        return menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /**
     * Draws only the title at 8, 6; the game's container screen also draws the player inventory's
     * title.
     */
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, 8, 6, 0xFF404040, false);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        renderBg(graphics, partialTick, mouseX, mouseY);
        for (Slot slot : menu.slots) {
            if (!slot.getItem().isEmpty()) {
                graphics.renderItem(slot.getItem(), leftPos + slot.x, topPos + slot.y);
            }
        }
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0);
        renderLabels(graphics, mouseX, mouseY);
        graphics.pose().popPose();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int i = 0; i < menu.slots.size(); i++) {
            Slot slot = menu.slots.get(i);
            double x = mouseX - leftPos - slot.x;
            double y = mouseY - topPos - slot.y;
            // The hit square is exactly 16 px and the click goes straight to menu.clicked; the
            // game widens it by one pixel on each side and sends the click through the game mode.
            if (x >= 0 && x < SLOT_SIZE && y >= 0 && y < SLOT_SIZE) {
                // Shift held (the player's shift key) makes the click a quick move, as in the game.
                menu.clicked(i, button, minecraft.player.isShiftKeyDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP,
                        minecraft.player);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        minecraft.player.closeContainer();
        super.onClose();
    }
}
