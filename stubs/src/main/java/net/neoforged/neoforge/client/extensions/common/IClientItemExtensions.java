// Stand-in for NeoForge's IClientItemExtensions: an item's client hooks, here its custom renderer.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    static IClientItemExtensions of(Item item) {
        return RegisterClientExtensionsEvent.itemExtensions().getOrDefault(item, DEFAULT);
    }

    /** Null means the item is drawn from its flat texture. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
