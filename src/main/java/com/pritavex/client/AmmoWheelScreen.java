/*
 * Draws a ring of ammo slots around the screen center and lets the player pick one by pointing,
 * then sends the pick to the server as a select action and closes. render recomputes the hovered
 * slot from the cursor on every frame and reads the gun's ammo list and current selection.
 * keyReleased and mouseClicked both end in confirm. The screen does not pause the game, and it
 * draws its own dark disc in place of the default background.
 */
package com.pritavex.client;

import com.pritavex.item.ColonAmmo;
import com.pritavex.network.ColonActionPayload;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Radial ammo picker. Releasing the binding or clicking confirms the hovered
 * slot and sends a select packet to the server.
 */
public class AmmoWheelScreen extends Screen {
    private static final int RADIUS = 62;
    private final ItemStack gun;
    private int hovered;

    public AmmoWheelScreen(ItemStack gun) {
        super(Component.translatable("gui.btmi.colon.wheel"));
        this.gun = gun;
        // Starting on the gun's current selection means a confirm that comes before any render
        // keeps the existing choice.
        this.hovered = ColonAmmo.selected(gun);
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        hovered = slotAt(mouseX, mouseY);
        List<ItemStack> ammo = ColonAmmo.read(gun);
        int selected = ColonAmmo.selected(gun);
        int cx = this.width / 2;
        int cy = this.height / 2;

        int backdrop = RADIUS + 24;
        for (int dy = -backdrop; dy <= backdrop; dy++) {
            // Each row of the disc is a one-pixel strip whose half-width comes from the circle
            // equation; with backdrop at 86, the row at dy 0 spans 172 pixels and the rows at dy
            // ±86 span none.
            int half = (int) Math.sqrt(Math.max(0, backdrop * backdrop - dy * dy));
            graphics.fill(cx - half, cy + dy, cx + half, cy + dy + 1, 0xC8101016);
        }
        graphics.drawCenteredString(this.font, this.title, cx, cy - backdrop - 14, 0xFFFFFFFF);

        for (int i = 0; i < ColonAmmo.SLOTS; i++) {
            // Slot 0 sits straight above the center and later slots run clockwise in 60-degree
            // steps, because screen y grows downward; for example, slot 0 lands at (cx, cy - 62).
            double angle = Math.toRadians(-90 + i * 60);
            int ix = cx + (int) Math.round(Math.cos(angle) * RADIUS);
            int iy = cy + (int) Math.round(Math.sin(angle) * RADIUS);
            int fill = i == hovered ? 0xFFFFD24A : 0xFF3A3A46;
            graphics.fill(ix - 12, iy - 12, ix + 12, iy + 12, fill);
            graphics.fill(ix - 11, iy - 11, ix + 11, iy + 11, 0xFF15151A);
            ItemStack bullet = ammo.get(i);
            if (!bullet.isEmpty()) graphics.renderItem(bullet, ix - 8, iy - 8);
            // Ring the currently selected slot.
            if (i == selected) {
                // Four two-pixel bars frame the slot just outside its 24-pixel box.
                graphics.fill(ix - 13, iy - 13, ix - 11, iy + 13, 0xFF6EE7FF);
                graphics.fill(ix + 11, iy - 13, ix + 13, iy + 13, 0xFF6EE7FF);
                graphics.fill(ix - 13, iy - 13, ix + 13, iy - 11, 0xFF6EE7FF);
                graphics.fill(ix - 13, iy + 11, ix + 13, iy + 13, 0xFF6EE7FF);
            }
        }

        // The centered label shows the hovered slot, falling back to the selected one.
        int shown = hovered >= 0 ? hovered : selected;
        ItemStack shownStack = ammo.get(shown);
        Component name = shownStack.isEmpty()
                ? Component.translatable("gui.btmi.colon.empty")
                : shownStack.getHoverName();
        graphics.drawCenteredString(this.font, name, cx, cy - 4, 0xFFE8E8F0);
    }

    private int slotAt(int mouseX, int mouseY) {
        double dx = mouseX - this.width / 2.0;
        double dy = mouseY - this.height / 2.0;
        // Within a 14-pixel dead zone at the center the current selection is kept, so releasing
        // without moving the mouse changes nothing.
        if (dx * dx + dy * dy < 14 * 14) return ColonAmmo.selected(gun);
        // Adding 90 degrees makes straight up angle 0, matching the slot layout; a cursor straight
        // below gives atan2 90, plus 90 is 180, and 180 / 60 rounds to slot 3.
        double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90.0;
        if (angle < 0) angle += 360.0;
        return (int) Math.round(angle / 60.0) % ColonAmmo.SLOTS;
    }

    // Releasing the wheel binding confirms the hovered slot.
    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        // The handler opens this screen while the key is held, so releasing that key is the normal
        // way to confirm.
        if (ModKeyMappings.AMMO_WHEEL.matches(keyCode, scanCode)) {
            confirm();
            return true;
        }
        return super.keyReleased(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0) {
            // hovered is recomputed from the click position because render last set it, and that
            // frame may predate the latest cursor move.
            hovered = slotAt((int) mouseX, (int) mouseY);
            confirm();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void confirm() {
        PacketDistributor.sendToServer(
                new ColonActionPayload(ColonActionPayload.ACTION_SELECT, hovered));
        onClose();
    }
}
