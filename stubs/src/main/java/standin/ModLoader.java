// Host: loads the mod once per JVM as the game's loader does (scan, construct, subscribe, register, set up).
package standin;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;

public final class ModLoader {
    public static final String MODID = "btmi";
    private static final String PACKAGE = "com/pritavex";
    // This host is an integrated client, so client-only entry points and subscribers load too.
    private static final Dist SIDE = Dist.CLIENT;

    private static boolean started;
    private static RuntimeException failure;
    private static IEventBus modBus;
    private static ModContainer container;
    private static final List<KeyMapping> keyMappings = new ArrayList<>();
    private static Map<ResourceLocation, Function<JsonElement, RenderItemBase>> patchedItems;

    private ModLoader() {
    }

    /**
     * Unlike the game, which loads mods once at startup, a repeat call returns at once, and after
     * a failure every later call throws an IllegalStateException that wraps the first failure.
     */
    public static synchronized void load() {
        if (failure != null) {
            throw new IllegalStateException("The mod failed to load", failure);
        }
        if (started) {
            return;
        }
        started = true;
        try {
            run();
        } catch (Throwable e) {
            failure = e instanceof RuntimeException r ? r : new IllegalStateException("The mod failed to load", e);
            throw failure;
        }
    }

    private static void run() throws Exception {
        // The client exists before mods load, as in the game; GameHost reuses it for every game.
        Minecraft client = Minecraft.getInstance() != null ? Minecraft.getInstance() : new Minecraft(new User("Dev"));
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        container = new ModContainer(MODID);
        loadLanguage();

        List<Class<?>> classes = scan();
        List<Class<?>> entries = new ArrayList<>();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(MODID) && onThisSide(mod.dist())) {
                entries.add(type);
            }
        }
        // Entry points for every side are built before side-specific ones.
        entries.sort(Comparator.comparingInt(type -> type.getAnnotation(Mod.class).dist().length));
        for (Class<?> type : entries) {
            construct(type);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(MODID))
                    && onThisSide(subscriber.value())) {
                subscribe(type);
            }
        }
        for (ModConfig config : container.getConfigs()) {
            // Each config is given an empty value map, and no config file is read, unlike the
            // game, which loads each config from its file on disk.
            config.getSpec().load(Map.of());
        }

        // Registries whose entries others refer to are filled first.
        for (ResourceKey<? extends Registry<?>> key : List.<ResourceKey<? extends Registry<?>>>of(
                Registries.DATA_COMPONENT_TYPE, Registries.ARMOR_MATERIAL, Registries.ENTITY_TYPE, Registries.ITEM,
                Registries.MENU, Registries.CREATIVE_MODE_TAB)) {
            // RegisterEvent is posted only for these six registries, while the game posts it for
            // every registry, so a mod's entries for any other registry are never registered here.
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new AnimationManager.AnimationRegistryEvent()).runBuilders();

        List<KeyMapping> vanilla = new ArrayList<>(client.options.keyMappings);
        modBus.post(new RegisterKeyMappingsEvent(client.options));
        keyMappings.addAll(client.options.keyMappings);
        keyMappings.removeAll(vanilla);
        modBus.post(new EntityRenderersEvent.RegisterRenderers(client.getEntityRenderDispatcher()));
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new FMLClientSetupEvent());
        patchedItems = EpicFightClientEventHooks.Registry.collectPatchedItems();
    }

    private static boolean onThisSide(Dist[] sides) {
        return sides.length == 0 || Arrays.asList(sides).contains(SIDE);
    }

    /**
     * Only the mod's own en_us.json is read, straight from the classpath, with no resource packs
     * and no other locale, unlike the game's language loading.
     */
    private static void loadLanguage() throws Exception {
        try (InputStream in = ModLoader.class.getClassLoader().getResourceAsStream("assets/" + MODID + "/lang/en_us.json")) {
            if (in != null) {
                Map<String, String> entries = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
                Language.getInstance().entries().putAll(entries);
            }
        }
    }

    /** Every class under the mod's package, from the directory or jar that holds it, by name. */
    private static List<Class<?>> scan() throws Exception {
        ClassLoader loader = ModLoader.class.getClassLoader();
        // Every root holding the package: a test run puts its own classes under it too.
        List<URL> roots = java.util.Collections.list(loader.getResources(PACKAGE));
        if (roots.isEmpty()) {
            throw new IllegalStateException(PACKAGE + " is not on the classpath");
        }
        List<String> names = new ArrayList<>();
        for (URL root : roots) {
            if (root.getProtocol().equals("jar")) {
                ((JarURLConnection) root.openConnection()).getJarFile().stream()
                        .map(entry -> entry.getName())
                        .filter(name -> name.startsWith(PACKAGE + "/") && name.endsWith(".class"))
                        .forEach(names::add);
            } else {
                Path dir = Path.of(root.toURI());
                Path base = dir.getParent().getParent();
                try (Stream<Path> files = Files.walk(dir)) {
                    files.filter(file -> file.toString().endsWith(".class"))
                            .forEach(file -> names.add(base.relativize(file).toString().replace('\\', '/')));
                }
            }
        }
        names.sort(null);
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
        }
        return classes;
    }

    private static void construct(Class<?> type) throws Exception {
        Constructor<?> constructor = type.getConstructors()[0];
        Class<?>[] params = constructor.getParameterTypes();
        Object[] args = new Object[params.length];
        for (int i = 0; i < params.length; i++) {
            if (params[i] == IEventBus.class) {
                args[i] = modBus;
            } else if (params[i] == ModContainer.class) {
                args[i] = container;
            } else if (params[i] == Dist.class) {
                args[i] = SIDE;
            } else {
                throw new IllegalStateException(type + " takes an unsupported constructor argument " + params[i]);
            }
        }
        try {
            constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        }
    }

    /** Each static @SubscribeEvent method goes to the bus its event type belongs to. */
    private static void subscribe(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null) {
                continue;
            }
            if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalStateException("@SubscribeEvent method " + method
                        + " must be static and take one event");
            }
            method.setAccessible(true);
            Class<? extends Event> event = method.getParameterTypes()[0].asSubclass(Event.class);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(event) ? modBus : NeoForge.EVENT_BUS;
            addListener(bus, annotation.priority(), annotation.receiveCanceled(), event, method);
        }
    }

    private static <T extends Event> void addListener(IEventBus bus, EventPriority priority, boolean receiveCanceled,
            Class<T> event, Method method) {
        bus.addListener(priority, receiveCanceled, event, e -> {
            try {
                method.invoke(null, e);
            } catch (InvocationTargetException ex) {
                throw rethrow(ex.getCause());
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        });
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof Error error) {
            throw error;
        }
        return cause instanceof RuntimeException runtime ? runtime : new IllegalStateException(cause);
    }

    public static ModContainer container() {
        return container;
    }

    /** The key mappings the mod registered, in order. */
    public static List<KeyMapping> keyMappings() {
        return keyMappings;
    }

    /** Epic Fight item renderer factories the mod registered, by item id. */
    public static Map<ResourceLocation, Function<JsonElement, RenderItemBase>> patchedItems() {
        return patchedItems;
    }
}
