// Stand-in for Epic Fight's client event hooks: the patched-item renderer registry.
package yesman.epicfight.api.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.api.event.EventHook;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;

public final class EpicFightClientEventHooks {
    private EpicFightClientEventHooks() {
    }

    public static final class Registry {
        public static final EventHook<PatchedItems> PATCHED_ITEM = new EventHook<>(event -> false);

        private Registry() {
        }

        /** Host side: runs the PATCHED_ITEM listeners and answers the renderer factories by item id. */
        public static Map<ResourceLocation, Function<JsonElement, RenderItemBase>> collectPatchedItems() {
            PatchedItems items = new PatchedItems();
            PATCHED_ITEM.post(items);
            return items.renderers;
        }
    }

    public static final class PatchedItems {
        private final Map<ResourceLocation, Function<JsonElement, RenderItemBase>> renderers = new LinkedHashMap<>();

        public void addItemRenderer(ResourceLocation item, Function<JsonElement, RenderItemBase> factory) {
            this.renderers.put(item, factory);
        }
    }
}
