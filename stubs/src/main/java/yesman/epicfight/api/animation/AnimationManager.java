// Stand-in for Epic Fight's AnimationManager: animations in a map keyed by "namespace:path".
package yesman.epicfight.api.animation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import org.slf4j.LoggerFactory;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.gameasset.Animations;

public final class AnimationManager {
    private static final Map<String, AnimationAccessor<?>> ANIMATIONS = new LinkedHashMap<>();
    private static final Set<String> NO_WARNING_MOD_IDS = new HashSet<>();

    private AnimationManager() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends StaticAnimation> AnimationAccessor<T> byKey(String key) {
        return (AnimationAccessor<T>) ANIMATIONS.get(key);
    }

    public static boolean checkNull(AnimationAccessor<?> accessor) {
        return accessor == null || accessor.get() == null;
    }

    public static void addNoWarningModId(String modid) {
        NO_WARNING_MOD_IDS.add(modid);
    }

    /** Host side: every registered key, in registration order. */
    public static Set<String> keys() {
        return ANIMATIONS.keySet();
    }

    public static final class AnimationAccessor<T extends StaticAnimation> {
        private final ResourceLocation registryName;
        private T animation;

        private AnimationAccessor(ResourceLocation registryName) {
            this.registryName = registryName;
        }

        public T get() {
            return this.animation;
        }

        @Override
        public String toString() {
            return String.valueOf(this.registryName);
        }
    }

    public static final class AnimationBuilder {
        private final String modid;

        public AnimationBuilder(String modid) {
            this.modid = modid;
        }

        public <T extends StaticAnimation> AnimationAccessor<T> nextAccessor(String path,
                Function<AnimationAccessor<T>, T> factory) {
            String key = this.modid + ":" + path;
            if (ANIMATIONS.containsKey(key)) {
                throw new IllegalStateException("Duplicate animation " + key);
            }
            AnimationAccessor<T> accessor = new AnimationAccessor<>(ResourceLocation.fromNamespaceAndPath(this.modid, path));
            accessor.animation = factory.apply(accessor);
            ANIMATIONS.put(key, accessor);
            // No animation data files exist here, so each entry would lack its clip.
            if (!NO_WARNING_MOD_IDS.contains(this.modid)) {
                LoggerFactory.getLogger(AnimationManager.class).warn("No animation data for {}", key);
            }
            return accessor;
        }
    }

    public static class AnimationRegistryEvent extends Event implements IModBusEvent {
        private final List<Map.Entry<String, Consumer<AnimationBuilder>>> builders = new ArrayList<>();

        public void newBuilder(String modid, Consumer<AnimationBuilder> builder) {
            this.builders.add(Map.entry(modid, builder));
        }

        /** Host side: after the event is posted, runs the queued builders under their mod ids. */
        public void runBuilders() {
            // Epic Fight's own animations are registered in the same pass.
            Animations.BIPED_CROSSBOW_SHOT.get();
            for (Map.Entry<String, Consumer<AnimationBuilder>> entry : this.builders) {
                entry.getValue().accept(new AnimationBuilder(entry.getKey()));
            }
            this.builders.clear();
        }
    }
}
