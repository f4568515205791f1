// Stand-in for Minecraft's Options: the vanilla bindings, the registered ones and hideGui.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    // Mouse buttons 0 and 1, as the game binds attack and use by default.
    public final KeyMapping keyAttack = new KeyMapping("key.attack", 0, "key.categories.gameplay");
    public final KeyMapping keyUse = new KeyMapping("key.use", 1, "key.categories.gameplay");
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyAttack, keyUse));
    public boolean hideGui;
}
