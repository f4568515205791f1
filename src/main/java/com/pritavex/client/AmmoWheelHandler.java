/*
 * Opens the radial ammo picker when the wheel key is held for a short time while a Colon is in
 * either hand. Each client tick either resets or advances a shared hold counter. When the counter
 * reaches HOLD_TICKS, the handler opens AmmoWheelScreen for the held stack. A suppression flag
 * then blocks reopening until the key is let go.
 */
package com.pritavex.client;

import com.pritavex.BTMI;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.Nullable;

/**
 * Opens the wheel when the hold binding stays down long enough.
 */
@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class AmmoWheelHandler {
    private static final int HOLD_TICKS = 6;
    private static int heldTicks;
    private static boolean suppressUntilRelease;

    private AmmoWheelHandler() { }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        // Without a player or level there is nothing to open for, so both pieces of state return
        // to idle.
        if (player == null || minecraft.level == null) {
            heldTicks = 0;
            suppressUntilRelease = false;
            return;
        }

        ItemStack gun = heldColon(player);
        boolean down = gun != null && ModKeyMappings.AMMO_WHEEL.isDown();
        if (!down) {
            heldTicks = 0;
            suppressUntilRelease = false;
            return;
        }
        // This flag is set when the wheel opens, so a key that is still held cannot reopen the
        // wheel after the screen closes.
        if (suppressUntilRelease) return;

        // Any open screen restarts the count, so the hold has to happen in the game view.
        if (minecraft.screen != null || gun == null) {
            heldTicks = 0;
            return;
        }

        heldTicks++;
        // With HOLD_TICKS at 6, the wheel opens on the sixth consecutive held tick, so a shorter
        // tap never opens it.
        if (heldTicks >= HOLD_TICKS) {
            suppressUntilRelease = true;
            minecraft.setScreen(new AmmoWheelScreen(gun));
        }
    }

    @Nullable
    private static ItemStack heldColon(Player player) {
        // The main hand is checked first, so with Colons in both hands the wheel edits the
        // main-hand stack.
        if (player.getMainHandItem().is(BTMI.COLON.get())) return player.getMainHandItem();
        if (player.getOffhandItem().is(BTMI.COLON.get())) return player.getOffhandItem();
        return null;
    }
}
