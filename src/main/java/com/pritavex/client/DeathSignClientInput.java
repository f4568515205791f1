package com.pritavex.client;

import com.pritavex.BTMI;
import com.pritavex.network.DeathSignActionPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Reads attack and keybind input while a Death Sign is held and forwards
 * it to the server:
 *
 *   - Left-click sends action 0.
 *   - The detonate keybind sends action 1.
 *
 * Rising-edge only on left-click so a held mouse button doesn't re-fire
 * every tick.
 */
@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class DeathSignClientInput {
    /**
     * Independent of DashClientInput's edge flag; each handler tracks its own previous state.
     */
    private static boolean attackWasDown = false;

    private DeathSignClientInput() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Clearing the flag lets a button still held on entering a world count as a new press.
        if (mc.player == null || mc.level == null) {
            attackWasDown = false;
            return;
        }
        // A press is ignored while a screen is open. A tick with a screen open counts as held, so
        // closing the screen with the button held does not fire.
        boolean attackNow = mc.screen == null
                && (mc.options.keyAttack.isDown() || mc.mouseHandler.isLeftPressed());
        // Checked whatever is held. sendForHeldItem decides whether a packet goes out.
        if (attackNow && !attackWasDown) {
            sendForHeldItem(mc.player, DeathSignActionPayload.ACTION_ATTACK);
        }
        // Updated every tick even without a Death Sign. Switching to one with the button already
        // held doesn't fire.
        attackWasDown = attackNow || mc.screen != null;

        // Detonate keybind: each press sends action 1 for the held Death Sign.
        while (ModKeyMappings.DETONATE_DEATH_SIGN.consumeClick()) {
            sendForHeldItem(mc.player, DeathSignActionPayload.ACTION_DETONATE);
        }
    }

    /** Sends the action to whichever hand is currently holding a Death Sign.
     * Bails if neither hand has one. */
    private static void sendForHeldItem(Player player, int action) {
        // Main hand takes precedence when both hands hold a Death Sign.
        if (isDeathSign(player.getMainHandItem())) {
            PacketDistributor.sendToServer(
                    new DeathSignActionPayload(InteractionHand.MAIN_HAND.ordinal(), action));
        } else if (isDeathSign(player.getOffhandItem())) {
            PacketDistributor.sendToServer(
                    new DeathSignActionPayload(InteractionHand.OFF_HAND.ordinal(), action));
        }
    }

    private static boolean isDeathSign(ItemStack s) {
        // Both the normal and the recall variant count as a Death Sign.
        return s.is(BTMI.DEATH_SIGN.get()) || s.is(BTMI.DEATH_SIGN_RECALL.get());
    }
}
