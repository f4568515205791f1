/*
 * Turns client input into obelisk action packets on every client tick: a fresh attack press sends
 * action 0, and each queued press of the detonate key sends action 1. Both paths go through
 * sendForHeldItem. It checks the main hand first, then the off hand, and sends nothing if neither
 * holds an obelisk or recall item. The static attackWasDown flag carries the attack state from one
 * tick to the next and is cleared whenever there is no player or level.
 */
package com.pritavex.client;

import com.pritavex.BTMI;
import com.pritavex.network.ObeliskActionPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Client input for the Obelisk: an attack press sends a ram action, the detonate key sends a detonate action. */
@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class ObeliskClientInput {
    /**
     * Attack state from the previous tick, so holding the button sends one ram rather than one per
     * tick.
     */
    private static boolean attackWasDown;

    private ObeliskClientInput() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || minecraft.level == null) {
            attackWasDown = false;
            return;
        }

        // Send a ram action only when the attack button goes from released to pressed.
        boolean attackDown = minecraft.screen == null
                && (minecraft.options.keyAttack.isDown() || minecraft.mouseHandler.isLeftPressed());
        if (attackDown && !attackWasDown) {
            sendForHeldItem(player, 0);
        }
        attackWasDown = attackDown;

        // consumeClick removes one queued press per loop pass, so two presses within one tick send
        // two detonate actions.
        while (ModKeyMappings.DETONATE_OBELISK.consumeClick()) {
            sendForHeldItem(player, 1);
        }
    }

    private static void sendForHeldItem(Player player, int action) {
        if (isObelisk(player.getMainHandItem())) {
            PacketDistributor.sendToServer(new ObeliskActionPayload(InteractionHand.MAIN_HAND.ordinal(), action));
        } else if (isObelisk(player.getOffhandItem())) {
            PacketDistributor.sendToServer(new ObeliskActionPayload(InteractionHand.OFF_HAND.ordinal(), action));
        }
    }

    private static boolean isObelisk(ItemStack stack) {
        return stack.is(BTMI.OBELISK.get()) || stack.is(BTMI.OBELISK_RECALL.get());
    }
}
