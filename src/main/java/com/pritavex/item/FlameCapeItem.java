package com.pritavex.item;

import net.minecraft.core.Holder;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;

/**
 * Flame Cape chest armour. Its butterflies are summoned and sent by {@link FlameCapeHandler}.
 */
public class FlameCapeItem extends ArmorItem {

    public FlameCapeItem(Holder<ArmorMaterial> material, Type type, Properties properties) {
        super(material, type, properties);
    }
}
