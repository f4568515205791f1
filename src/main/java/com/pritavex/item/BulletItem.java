package com.pritavex.item;

import net.minecraft.world.item.Item;

/**
 * A Colon round. Its kind is told by which item it is; see {@link BulletType#of}.
 */
public class BulletItem extends Item {

    public BulletItem(Properties properties) {
        super(properties);
    }
}
