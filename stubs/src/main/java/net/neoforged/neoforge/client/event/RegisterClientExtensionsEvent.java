// Stand-in for NeoForge's RegisterClientExtensionsEvent: client-only hooks per item.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    private static final Map<Item, IClientItemExtensions> ITEMS = new LinkedHashMap<>();

    public void registerItem(IClientItemExtensions extensions, Item... items) {
        for (Item item : items) {
            if (ITEMS.putIfAbsent(item, extensions) != null) {
                throw new IllegalStateException("Item already has client extensions: " + item);
            }
        }
    }

    /** Host-facing: every item given extensions so far. */
    public static Map<Item, IClientItemExtensions> itemExtensions() {
        return ITEMS;
    }
}
