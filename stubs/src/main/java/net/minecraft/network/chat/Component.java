// Stand-in for Minecraft's Component: chat text that is resolved to a string when read.
package net.minecraft.network.chat;

import net.minecraft.client.KeyMapping;
import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(() -> text);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(() -> MutableComponent.format(Language.getInstance().getOrDefault(key), args));
    }

    /** Shows the key the named mapping is bound to, as the game does. */
    static MutableComponent keybind(String name) {
        return new MutableComponent(() -> KeyMapping.createNameSupplier(name).get().getString());
    }
}
