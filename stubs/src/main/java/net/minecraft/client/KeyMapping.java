// Stand-in for Minecraft's KeyMapping: a named binding with held state and a queue of presses.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    /** Every mapping made, by name, so keybind text can name its key. */
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private final String name;
    private final int key;
    private final String category;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
        ALL.put(name, this);
    }

    /**
     * The name of the key a mapping is bound to; an unknown mapping shows its own translated name. The
     * letter and digit keys the mod binds have their character as key code.
     */
    public static Supplier<Component> createNameSupplier(String name) {
        KeyMapping mapping = ALL.get(name);
        return mapping == null ? () -> Component.translatable(name)
                : () -> Component.literal(String.valueOf((char) mapping.key));
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /** Host-facing: the bound key code, handed to screens on release. */
    public int keyCode() {
        return key;
    }

    public boolean isDown() {
        return down;
    }

    /** Each press (up to down) queues one click for consumeClick. */
    public void setDown(boolean value) {
        if (value && !down) {
            clickCount++;
        }
        down = value;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public boolean matches(int keyCode, int scanCode) {
        return keyCode == key;
    }
}
