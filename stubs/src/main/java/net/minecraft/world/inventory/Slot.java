// Stand-in for Minecraft's Slot: one container slot placed in a menu at a screen position.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container container;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.x = x;
        this.y = y;
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    public boolean mayPickup(Player player) {
        return true;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public void setChanged() {
        container.setChanged();
    }

    public int getMaxStackSize() {
        return container.getMaxStackSize();
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.getMaxStackSize());
    }

    public ItemStack remove(int amount) {
        return container.removeItem(slot, amount);
    }

    /** Moves up to amount of stack into this slot if it fits; returns what is left. */
    public ItemStack safeInsert(ItemStack stack, int amount) {
        ItemStack current = getItem();
        if (stack.isEmpty() || !mayPlace(stack)
                || !current.isEmpty() && !ItemStack.isSameItemSameComponents(current, stack)) {
            return stack;
        }
        int moved = Math.min(Math.min(amount, stack.getCount()), getMaxStackSize(stack) - current.getCount());
        if (moved > 0) {
            if (current.isEmpty()) {
                set(stack.split(moved));
            } else {
                current.grow(moved);
                stack.shrink(moved);
                setChanged();
            }
        }
        // An emptied stack comes back as ItemStack.EMPTY here, where Minecraft hands back the same
        // stack object, now empty.
        return stack.isEmpty() ? ItemStack.EMPTY : stack;
    }
}
