// Host: the start command; loads the mod into an integrated game and prints what it registered.
package standin;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) {
        GameHost.start();
        print("Items", Registries.ITEM);
        print("Entity types", Registries.ENTITY_TYPE);
        print("Data components", Registries.DATA_COMPONENT_TYPE);
        print("Menu types", Registries.MENU);
        System.out.println("Payload types:");
        for (Network.Channel<?> channel : Network.channels()) {
            System.out.println("  " + channel.type().id() + (channel.toClient() ? " (to client)" : " (to server)"));
        }
        System.out.println("Key mappings:");
        for (KeyMapping key : ModLoader.keyMappings()) {
            System.out.println("  " + key.getName() + " (" + key.getCategory() + ")");
        }
        for (ModConfig config : ModLoader.container().getConfigs()) {
            System.out.println("Config " + config.getFileName() + ":");
            for (ModConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                System.out.println("  " + String.join(".", value.getPath()) + " = " + value.get() + " (default "
                        + value.getDefault() + (value.getMin() == null ? "" : ", " + value.getMin() + ".."
                        + value.getMax()) + ")");
            }
        }
        Registry<CreativeModeTab> tabs = BuiltInRegistries.registry(Registries.CREATIVE_MODE_TAB);
        for (ResourceLocation id : tabs.keySet()) {
            if (!id.getNamespace().equals(ModLoader.MODID)) {
                continue;
            }
            CreativeModeTab tab = tabs.get(id);
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
            System.out.println("Creative tab " + id + " \"" + tab.getDisplayName().getString() + "\":");
            for (ItemStack stack : tab.getDisplayItems()) {
                System.out.println("  " + BuiltInRegistries.ITEM.getKey(stack.getItem()) + " x" + stack.getCount());
            }
        }
    }

    private static <T> void print(String title, ResourceKey<? extends Registry<T>> key) {
        System.out.println(title + ":");
        for (ResourceLocation id : BuiltInRegistries.registry(key).keySet()) {
            if (id.getNamespace().equals(ModLoader.MODID)) {
                System.out.println("  " + id);
            }
        }
    }
}
