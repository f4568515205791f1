// Stand-in for Minecraft's Language: translation keys to text, filled by the host from the mod's lang file.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new HashMap<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** Host hook: the loaded key/text pairs. */
    public Map<String, String> entries() {
        return entries;
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
