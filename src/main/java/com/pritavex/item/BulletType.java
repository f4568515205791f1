/*
 * Six bullet kinds, each with an id used to build its translation key, mapped to and from item
 * stacks by their position in BTMI.BULLET_ITEMS.
 */
package com.pritavex.item;

import com.pritavex.BTMI;

import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredItem;

public enum BulletType {
    HIGH_EXPLOSIVE("high_explosive"),
    INCENDIARY("incendiary"),
    PARALYSIS("paralysis"),
    PIERCING("piercing"),
    CRYO("cryo"),
    SEEKER("seeker");

    private final String id;

    BulletType(String id) {
        this.id = id;
    }

    public String id() {
        return this.id;
    }

    public String translationKey() {
        // CRYO gives item.btmi.cryo_bullet.
        return "item.btmi." + this.id + "_bullet";
    }

    /**
     * Entry i of BULLET_ITEMS maps to the constant with ordinal i, so the list must follow
     * declaration order and have no more entries than there are constants; any other stack gives
     * null.
     */
    public static BulletType of(ItemStack stack) {
        List<DeferredItem<Item>> items = BTMI.BULLET_ITEMS;
        for (int i = 0; i < items.size(); i++) {
            if (stack.is(items.get(i).get())) {
                return values()[i];
            }
        }
        return null;
    }

    public ItemStack createStack() {
        // The inverse of of(), relying on the same ordering.
        return new ItemStack(BTMI.BULLET_ITEMS.get(this.ordinal()).get());
    }
}
