/*
 * Static helpers that keep a gun's six ammo slots and its selected slot in item data components.
 */
package com.pritavex.item;

import com.pritavex.BTMI;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public final class ColonAmmo {
    public static final int SLOTS = 6;

    private ColonAmmo() {
    }

    /**
     * Always returns six entries: stored stacks are copied so edits do not reach the gun, short or
     * missing data is padded with EMPTY, and entries past six are dropped.
     */
    public static List<ItemStack> read(ItemStack gun) {
        List<ItemStack> stored = gun.get(BTMI.AMMO.get());
        List<ItemStack> out = new ArrayList<>(SLOTS);
        for (int i = 0; i < SLOTS; i++) {
            out.add(stored != null && i < stored.size() ? stored.get(i).copy() : ItemStack.EMPTY);
        }
        return out;
    }

    public static void write(ItemStack gun, List<ItemStack> items) {
        // Stores an unmodifiable copy, so later changes to items leave the gun unchanged.
        gun.set(BTMI.AMMO.get(), List.copyOf(items));
    }

    public static int selected(ItemStack gun) {
        Integer value = gun.get(BTMI.SELECTED_AMMO.get());
        // An absent value means slot 0; out-of-range values are clamped, so 9 becomes 5.
        return Mth.clamp(value == null ? 0 : value, 0, SLOTS - 1);
    }

    public static void setSelected(ItemStack gun, int slot) {
        gun.set(BTMI.SELECTED_AMMO.get(), Mth.clamp(slot, 0, SLOTS - 1));
    }

    public static boolean isBullet(ItemStack stack) {
        return BulletType.of(stack) != null;
    }
}
