// Stand-in for Minecraft's Component: chat text that is resolved to a string when read.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(() -> text);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(() -> MutableComponent.format(Language.getInstance().getOrDefault(key), args));
    }

    /** Shown through the language map, as no real key bindings exist to name the bound key. */
    static MutableComponent keybind(String name) {
        return new MutableComponent(() -> Language.getInstance().getOrDefault(name));
    }
}
