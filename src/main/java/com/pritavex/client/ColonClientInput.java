package com.pritavex.client;

import com.pritavex.BTMI;
import com.pritavex.item.ColonAmmo;
import com.pritavex.network.ColonActionPayload;
import com.pritavex.network.ScarletFangPayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class ColonClientInput {
    /**
     * Edge detection: one fire packet per press, not one per held tick. A tick with a screen open
     * counts as held, so a click that closes the screen does not fire once it is gone.
     */
    private static boolean attackWasDown;

    private ColonClientInput() { }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || minecraft.level == null) {
            attackWasDown = false;
            return;
        }

        boolean holding = heldGun(player) != null;
        // The Scarlet Fang fires from the main hand only, as its handler reads that hand.
        boolean fang = player.getMainHandItem().is(BTMI.SCARLET_FANG.get());
        // Both the attack binding and the raw left button count. An open screen suppresses firing.
        boolean down = minecraft.screen == null && (holding || fang)
                && (minecraft.options.keyAttack.isDown() || minecraft.mouseHandler.isLeftPressed());
        if (down && !attackWasDown) {
            // A held Colon's request is always sent. Recoil plays locally only when some ammo is
            // loaded, so an empty gun gives no kick.
            if (fang) PacketDistributor.sendToServer(new ScarletFangPayload(ScarletFangPayload.ACTION_FIRE));
            if (holding) PacketDistributor.sendToServer(new ColonActionPayload(ColonActionPayload.ACTION_FIRE, 0));
            if (hasAmmo(player)) {
                ColonRecoilHandler.kick();
                GunFirstPersonHandler.kick();
            }
        }
        attackWasDown = down || minecraft.screen != null;
    }

    @SubscribeEvent
    public static void onInteractionKey(InputEvent.InteractionKeyMappingTriggered event) {
        // Cancelling the vanilla attack and swing stops left-clicks from hitting blocks or
        // entities while the gun is held.
        if (!event.isAttack()) return;
        Player player = Minecraft.getInstance().player;
        if (player != null && heldGun(player) != null) {
            event.setCanceled(true);
            event.setSwingHand(false);
        }
    }

    @Nullable
    private static ItemStack heldGun(Player player) {
        if (player.getMainHandItem().is(BTMI.COLON.get())) return player.getMainHandItem();
        if (player.getOffhandItem().is(BTMI.COLON.get())) return player.getOffhandItem();
        return null;
    }

    /**
     * True when any of the held gun's slots holds a stack.
     */
    private static boolean hasAmmo(Player player) {
        ItemStack gun = heldGun(player);
        if (gun == null) return false;
        List<ItemStack> ammo = ColonAmmo.read(gun);
        return !ammo.get(ColonAmmo.selected(gun)).isEmpty() || ammo.stream().anyMatch(stack -> !stack.isEmpty());
    }
}
