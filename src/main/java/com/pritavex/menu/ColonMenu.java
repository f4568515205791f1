package com.pritavex.menu;

import com.pritavex.BTMI;
import com.pritavex.item.ColonAmmo;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * The Colon's six chambers above the player's inventory. The chambers are a copy of the gun's AMMO
 * component, written back when the menu closes.
 */
public class ColonMenu extends AbstractContainerMenu {

    private final SimpleContainer ammo = new SimpleContainer(ColonAmmo.SLOTS);
    private final ItemStack gun;

    /**
     * Both sides build the menu from the player's hands alone, so no extra data is sent on open.
     */
    public ColonMenu(int containerId, Inventory inventory) {
        super(BTMI.COLON_MENU.get(), containerId);
        Player player = inventory.player;
        gun = player.getMainHandItem().is(BTMI.COLON.get()) ? player.getMainHandItem() : player.getOffhandItem();
        List<ItemStack> loaded = ColonAmmo.read(gun);
        for (int i = 0; i < ColonAmmo.SLOTS; i++) {
            ammo.setItem(i, loaded.get(i));
            addSlot(new Slot(ammo, i, 35 + i * 18, 35) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return ColonAmmo.isBullet(stack);
                }
            });
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inventory, col, 8 + col * 18, 142) {
                @Override
                public boolean mayPickup(Player player) {
                    // Taken, the gun would split off and removed() could not give the rounds back to it.
                    return getItem() != gun;
                }
            });
        }
    }

    /**
     * Shift-click moves a stack between the chambers and the player's inventory. Chamber slots
     * refuse non-bullets, so only bullets go in.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        boolean fromGun = index < ColonAmmo.SLOTS;
        if (!moveItemStackTo(stack, fromGun ? ColonAmmo.SLOTS : 0, fromGun ? slots.size() : ColonAmmo.SLOTS, fromGun)) {
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return moved;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes once the gun leaves the hand, so the rounds go back to the gun they came from.
        return player.getMainHandItem() == gun || player.getOffhandItem() == gun;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Only the server writes back: it holds the gun that counts, and a stale client copy must
        // not overwrite it.
        if (!player.level().isClientSide && gun.is(BTMI.COLON.get())) {
            List<ItemStack> rounds = new ArrayList<>();
            for (int i = 0; i < ColonAmmo.SLOTS; i++) {
                rounds.add(ammo.getItem(i));
            }
            ColonAmmo.write(gun, rounds);
        }
    }
}
