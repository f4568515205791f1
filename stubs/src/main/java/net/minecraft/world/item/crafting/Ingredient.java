// Stand-in for Minecraft's Ingredient: what a recipe slot (here, armour repair) accepts; nothing repairs, so it keeps nothing.
package net.minecraft.world.item.crafting;

import net.minecraft.world.level.ItemLike;

public final class Ingredient {
    private Ingredient() {
    }

    public static Ingredient of(ItemLike... items) {
        return new Ingredient();
    }
}
