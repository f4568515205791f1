/*
 * Registers the mod's items, data components, armor material, menu type, entity types and creative
 * tab through NeoForge deferred registers, then attaches those registers to the mod event bus.
 * Each static field holds a holder whose supplier runs only when its registry is filled, so no
 * holder may be read with get() before then. The constructor is what sets this in motion: it
 * attaches each register to the bus, calls ModWeaponTypes.register() and registers the common
 * config. Other code reaches the registered objects through these static holders; the client
 * class, for example, looks up entity types, items and the menu type here.
 */
package com.pritavex;

import com.pritavex.entity.ColonBullet;
import com.pritavex.entity.DeathSignSentinel;
import com.pritavex.entity.FlameButterfly;
import com.pritavex.entity.GroundCrack;
import com.pritavex.entity.LaserBeam;
import com.pritavex.entity.LaserBolt;
import com.pritavex.entity.LightOrb;
import com.pritavex.entity.ProjectionPortal;
import com.pritavex.entity.ProjectionShockwave;
import com.pritavex.entity.RedLine;
import com.pritavex.entity.SpearBeam;
import com.pritavex.item.BulletItem;
import com.pritavex.item.ColonItem;
import com.pritavex.item.DashItem;
import com.pritavex.item.DeathSignItem;
import com.pritavex.item.DeathSignRecallItem;
import com.pritavex.item.EqualSignItem;
import com.pritavex.item.ExclamationMarkItem;
import com.pritavex.item.FlameCapeItem;
import com.pritavex.item.ScarletFangItem;
import com.pritavex.item.SlashItem;
import com.pritavex.menu.ColonMenu;
import com.pritavex.weapon.ModWeaponTypes;
import com.mojang.logging.LogUtils;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

/**
 * The loader finds this class through the annotation and constructs it once at mod load, handing
 * the constructor the mod event bus and the mod container it uses below.
 */
@Mod(BTMI.MODID)
public class BTMI {

    /**
     * Namespace of every registry name created here, so registering "dash" yields the id
     * btmi:dash. The client class rebuilds the ids btmi:dash and btmi:death_sign by hand from this
     * constant and those paths, so a path renamed on one side stops matching the other.
     */
    public static final String MODID = "btmi";
    /**
     * Shared logger; the client class also logs its setup message through it.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    // ---------------------------------------------------------------
    // Deferred Registers
    // ---------------------------------------------------------------

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(MODID);

    /**
     * Like every register here, this one only collects suppliers. Nothing is built until the
     * constructor attaches it to the mod bus and the registry event for creative tabs fires, which
     * is when MAIN_TAB's builder runs.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    /**
     * Every entity type below is built with EntityType.Builder in the MISC category. The first
     * size value is the width and the second the height, in blocks. The tracking range is in
     * chunks and the update interval is in ticks between position syncs. For example, SPEAR_BEAM
     * is only 0.1 blocks wide and tall, yet clients track it out to 24 chunks and receive an
     * update every tick.
     */
    public static final DeferredRegister<net.minecraft.world.entity.EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, MODID);

    /**
     * Each data component pairs a persistent codec, used when a stack is saved, with a stream
     * codec that sends the value to clients. AMMO uses the optional stack codecs so that empty
     * stacks survive both paths and slot positions stay fixed. SELECTED_AMMO is an index into that
     * list: 2 picks the third entry.
     */
    public static final DeferredRegister<net.minecraft.core.component.DataComponentType<?>> DATA_COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, MODID);

    /**
     * The one menu type registered here is COLON_MENU. Its factory receives a container id, the
     * player's inventory and an extra data buffer, and builds ColonMenu from the first two only.
     */
    public static final DeferredRegister<net.minecraft.world.inventory.MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, MODID);

    // ---------------------------------------------------------------
    // Item ! — Exclamation Mark
    // ---------------------------------------------------------------

    public static final DeferredItem<ExclamationMarkItem> EXCLAMATION_MARK =
            ITEMS.register("exclamation_mark",
                    () -> new ExclamationMarkItem(
                            new Item.Properties()
                                    .attributes(ExclamationMarkItem.createWeaponAttributes())
                                    .durability(2031)
                                    .rarity(Rarity.RARE)
                                    .fireResistant()
                                    .stacksTo(1)
                    )
            );

    // ---------------------------------------------------------------
    // Data Component: fire mode
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.core.component.DataComponentType<?>, net.minecraft.core.component.DataComponentType<Integer>> FIRE_MODE =
            DATA_COMPONENTS.register("fire_mode", () ->
                    net.minecraft.core.component.DataComponentType.<Integer>builder()
                            .persistent(com.mojang.serialization.Codec.INT)
                            .networkSynchronized(net.minecraft.network.codec.ByteBufCodecs.VAR_INT)
                            .build());

    // ---------------------------------------------------------------
    // Item — Dash
    // ---------------------------------------------------------------

    public static final DeferredItem<DashItem> DASH =
            ITEMS.register("dash",
                    () -> new DashItem(
                            new Item.Properties()
                                    .attributes(DashItem.createWeaponAttributes())
                                    .durability(1500)
                                    .rarity(Rarity.EPIC)
                                    .fireResistant()
                                    .stacksTo(1)
                    )
            );

    // ---------------------------------------------------------------
    // Item — Scarlet Fang
    // ---------------------------------------------------------------

    public static final DeferredItem<ScarletFangItem> SCARLET_FANG =
            ITEMS.register("scarlet_fang",
                    () -> new ScarletFangItem(
                            new Item.Properties()
                                    .attributes(ScarletFangItem.createWeaponAttributes())
                                    .durability(2000)
                                    .rarity(Rarity.EPIC)
                                    .fireResistant()
                                    .stacksTo(1)
                    )
            );

    // ---------------------------------------------------------------
    // Item = — Equal Sign
    // ---------------------------------------------------------------

    public static final DeferredItem<EqualSignItem> EQUAL_SIGN =
            ITEMS.register("equal_sign",
                    () -> new EqualSignItem(
                            new Item.Properties()
                                    .attributes(EqualSignItem.createWeaponAttributes())
                                    .durability(1800)
                                    .rarity(Rarity.EPIC)
                                    .fireResistant()
                                    .stacksTo(1)
                    )
            );

    /**
     * Follows the same weapon pattern, with attributes from SlashItem, 1500 durability and epic
     * rarity. Because of fireResistant(), a dropped stack of it does not burn in fire or lava.
     */
    public static final DeferredItem<SlashItem> SLASH =
            ITEMS.register("slash",
                    () -> new SlashItem(
                            new Item.Properties()
                                    .attributes(SlashItem.createWeaponAttributes())
                                    .durability(1500)
                                    .rarity(Rarity.EPIC)
                                    .fireResistant()
                                    .stacksTo(1)
                    )
            );

    // ---------------------------------------------------------------
    // Armor Material — Flame Cape
    // ---------------------------------------------------------------

    public static final DeferredRegister<ArmorMaterial> ARMOR_MATERIALS =
            DeferredRegister.create(Registries.ARMOR_MATERIAL, MODID);

    /**
     * Defense points per slot are 3, 7, 5 and 3 for helmet, chestplate, leggings and boots. The
     * remaining arguments are enchantability 18, the netherite equip sound, blaze powder as the
     * anvil repair ingredient, one texture layer named btmi:flame_butterfly, toughness 2.0 and
     * knockback resistance 0.05. That one layer resolves to
     * textures/models/armor/flame_butterfly_layer_1.png in the btmi namespace for the outer model.
     */
    public static final DeferredHolder<ArmorMaterial, ArmorMaterial> FLAME_CAPE_MATERIAL =
            ARMOR_MATERIALS.register("flame_cape", () -> new ArmorMaterial(
                    Map.of(
                            ArmorItem.Type.HELMET,     3,
                            ArmorItem.Type.CHESTPLATE, 7,
                            ArmorItem.Type.LEGGINGS,   5,
                            ArmorItem.Type.BOOTS,      3
                    ),
                    18,
                    SoundEvents.ARMOR_EQUIP_NETHERITE,
                    () -> Ingredient.of(Items.BLAZE_POWDER),
                    java.util.List.of(new ArmorMaterial.Layer(
                            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                                    MODID, "flame_butterfly"))),
                    2.0f,
                    0.05f
            ));

    /**
     * FLAME_CAPE is the only item built from this material, and only as a chestplate, so of the
     * four defense values just the 7 applies. Its durability is the vanilla chestplate multiplier
     * of 16 times 33, which gives 528. The item receives the material's holder rather than the
     * material itself and reads the value through it once registries are filled.
     */
    public static final DeferredItem<FlameCapeItem> FLAME_CAPE =
            ITEMS.register("flame_cape",
                    () -> new FlameCapeItem(
                            FLAME_CAPE_MATERIAL,
                            ArmorItem.Type.CHESTPLATE,
                            new Item.Properties()
                                    .durability(ArmorItem.Type.CHESTPLATE.getDurability(33))
                                    .rarity(Rarity.EPIC)
                                    .fireResistant()
                    )
            );

    // ---------------------------------------------------------------
    // Special Items
    // ---------------------------------------------------------------

    public static final DeferredItem<Item> BLACK_STEEL_INGOT =
            ITEMS.register("black_steel_ingot",
                    () -> new Item(new Item.Properties()));

    /**
     * These are plain items with default properties. They stack to 64, have common rarity and have
     * no behaviour beyond what Item provides.
     */
    public static final DeferredItem<Item> CRIMSON_ALLOY =
            ITEMS.register("crimson_alloy",
                    () -> new Item(new Item.Properties()));

    /**
     * Uncommon rarity only tints the item's name yellow.
     */
    public static final DeferredItem<Item> ENERGY_CORE =
            ITEMS.register("energy_core",
                    () -> new Item(new Item.Properties().rarity(Rarity.UNCOMMON)));

    /**
     * This item shares the path light_orb with LIGHT_ORB_ENTITY. Items and entity types live in
     * separate registries, so both btmi:light_orb ids can exist. Like DEATH_SIGN_RECALL and
     * LASER_BOLT, this item is not added to MAIN_TAB.
     */
    public static final DeferredItem<Item> LIGHT_ORB =
            ITEMS.register("light_orb",
                    () -> new Item(new Item.Properties()));

    // ---------------------------------------------------------------
    // Item — Death Sign
    // ---------------------------------------------------------------

    public static final DeferredItem<DeathSignItem> DEATH_SIGN =
            ITEMS.register("death_sign",
                    () -> new DeathSignItem(
                            new Item.Properties()
                                    .attributes(DeathSignItem.createWeaponAttributes())
                                    .durability(1800)
                                    .rarity(Rarity.EPIC)
                                    .fireResistant()
                                    .stacksTo(1)
                    )
            );

    // ---------------------------------------------------------------
    // Item — Death Sign Recall
    // ---------------------------------------------------------------

    public static final DeferredItem<DeathSignRecallItem> DEATH_SIGN_RECALL =
            ITEMS.register("death_sign_recall",
                    () -> new DeathSignRecallItem(
                            new Item.Properties()
                                    .attributes(DeathSignItem.createWeaponAttributes())
                                    .durability(1800)
                                    .rarity(Rarity.EPIC)
                                    .fireResistant()
                                    .stacksTo(1)
                    )
            );

    // ---------------------------------------------------------------
    // Item — Laser Bolt
    // ---------------------------------------------------------------

    public static final DeferredItem<Item> LASER_BOLT =
            ITEMS.register("laser_bolt",
                    () -> new Item(new Item.Properties()));

    // ---------------------------------------------------------------
    // Data Components: lit / unsheathed
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.core.component.DataComponentType<?>, net.minecraft.core.component.DataComponentType<Boolean>> LIT =
            DATA_COMPONENTS.register("lit", () ->
                    net.minecraft.core.component.DataComponentType.<Boolean>builder()
                            .persistent(com.mojang.serialization.Codec.BOOL)
                            .networkSynchronized(net.minecraft.network.codec.ByteBufCodecs.BOOL)
                            .build());

    /**
     * This flag is stored on a stack only once it has been set. A stack that never had it set
     * returns null from get(), so readers need getOrDefault or a null check.
     */
    public static final DeferredHolder<net.minecraft.core.component.DataComponentType<?>, net.minecraft.core.component.DataComponentType<Boolean>> UNSHEATHED =
            DATA_COMPONENTS.register("unsheathed", () ->
                    net.minecraft.core.component.DataComponentType.<Boolean>builder()
                            .persistent(com.mojang.serialization.Codec.BOOL)
                            .networkSynchronized(net.minecraft.network.codec.ByteBufCodecs.BOOL)
                            .build());

    // ---------------------------------------------------------------
    // Item : — Colon
    // ---------------------------------------------------------------

    public static final DeferredItem<ColonItem> COLON =
            ITEMS.register("colon",
                    () -> new ColonItem(
                            new Item.Properties()
                                    .attributes(DeathSignItem.createWeaponAttributes())
                                    .durability(1200)
                                    .rarity(Rarity.EPIC)
                                    .stacksTo(1)
                    )
            );

    // ---------------------------------------------------------------
    // Bullet items
    // ---------------------------------------------------------------

    public static final DeferredItem<Item> HIGH_EXPLOSIVE_BULLET =
            ITEMS.register("high_explosive_bullet",
                    () -> new BulletItem(new Item.Properties().stacksTo(64)));

    /**
     * Each bullet variant is its own BulletItem instance with the same properties, stacking to 64.
     * The variants differ only by registry name here.
     */
    public static final DeferredItem<Item> INCENDIARY_BULLET =
            ITEMS.register("incendiary_bullet",
                    () -> new BulletItem(new Item.Properties().stacksTo(64)));

    /**
     * Registered like the other bullets; it joins the tab only through BULLET_ITEMS.
     */
    public static final DeferredItem<Item> PARALYSIS_BULLET =
            ITEMS.register("paralysis_bullet",
                    () -> new BulletItem(new Item.Properties().stacksTo(64)));

    /**
     * Same properties as the other variants; its place in BULLET_ITEMS is fourth.
     */
    public static final DeferredItem<Item> PIERCING_BULLET =
            ITEMS.register("piercing_bullet",
                    () -> new BulletItem(new Item.Properties().stacksTo(64)));

    /**
     * Same properties as the other variants; its place in BULLET_ITEMS is fifth.
     */
    public static final DeferredItem<Item> CRYO_BULLET =
            ITEMS.register("cryo_bullet",
                    () -> new BulletItem(new Item.Properties().stacksTo(64)));

    /**
     * This is the last entry in BULLET_ITEMS. A new variant needs both a field here and a place in
     * that list, because the list's order is the order in which the tab shows bullets.
     */
    public static final DeferredItem<Item> SEEKER_BULLET =
            ITEMS.register("seeker_bullet",
                    () -> new BulletItem(new Item.Properties().stacksTo(64)));

    /** All bullet items in consistent order */
    public static final java.util.List<DeferredItem<Item>> BULLET_ITEMS = java.util.List.of(
            HIGH_EXPLOSIVE_BULLET, INCENDIARY_BULLET, PARALYSIS_BULLET,
            PIERCING_BULLET, CRYO_BULLET, SEEKER_BULLET
    );

    // ---------------------------------------------------------------
    // Data Components for ammo
    // ---------------------------------------------------------------

    /** List of ammo item stacks. Empty ItemStack = empty slot. */
    public static final DeferredHolder<net.minecraft.core.component.DataComponentType<?>, net.minecraft.core.component.DataComponentType<java.util.List<ItemStack>>> AMMO =
            DATA_COMPONENTS.register("ammo", () ->
                    net.minecraft.core.component.DataComponentType.<java.util.List<ItemStack>>builder()
                            .persistent(ItemStack.OPTIONAL_CODEC.listOf())
                            .networkSynchronized(ItemStack.OPTIONAL_LIST_STREAM_CODEC)
                            .build());

    /** Index of the currently selected ammo slot. */
    public static final DeferredHolder<net.minecraft.core.component.DataComponentType<?>, net.minecraft.core.component.DataComponentType<Integer>> SELECTED_AMMO =
            DATA_COMPONENTS.register("selected_ammo", () ->
                    net.minecraft.core.component.DataComponentType.<Integer>builder()
                            .persistent(com.mojang.serialization.Codec.INT)
                            .networkSynchronized(net.minecraft.network.codec.ByteBufCodecs.VAR_INT)
                            .build());

    // ---------------------------------------------------------------
    // Menu Types
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.inventory.MenuType<?>, net.minecraft.world.inventory.MenuType<ColonMenu>> COLON_MENU =
            MENU_TYPES.register("colon", () ->
                    net.neoforged.neoforge.common.extensions.IMenuTypeExtension
                            .create((containerId, inventory, data) -> new ColonMenu(containerId, inventory))
            );

    // ---------------------------------------------------------------
    // Entity Type: LightOrb
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.entity.EntityType<?>, net.minecraft.world.entity.EntityType<LightOrb>> LIGHT_ORB_ENTITY =
            ENTITY_TYPES.register("light_orb",
                    () -> net.minecraft.world.entity.EntityType.Builder
                            .<LightOrb>of(LightOrb::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.4f, 0.4f)
                            .clientTrackingRange(6)
                            .updateInterval(2)
                            .build("light_orb")
            );

    // ---------------------------------------------------------------
    // Entity Type: DeathSignSentinel
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.entity.EntityType<?>, net.minecraft.world.entity.EntityType<DeathSignSentinel>> DEATH_SIGN_SENTINEL =
            ENTITY_TYPES.register("death_sign_sentinel",
                    () -> net.minecraft.world.entity.EntityType.Builder
                            .<DeathSignSentinel>of(DeathSignSentinel::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.6f, 0.6f)
                            .clientTrackingRange(10)
                            .updateInterval(1)
                            .build("death_sign_sentinel")
            );

    // ---------------------------------------------------------------
    // Entity Type: LaserBolt
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.entity.EntityType<?>, net.minecraft.world.entity.EntityType<LaserBolt>> LASER_BOLT_ENTITY =
            ENTITY_TYPES.register("laser_bolt",
                    () -> net.minecraft.world.entity.EntityType.Builder
                            .<LaserBolt>of(LaserBolt::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.25f, 0.25f)
                            .clientTrackingRange(8)
                            .updateInterval(1)
                            .build("laser_bolt")
            );

    // ---------------------------------------------------------------
    // Entity Type: FlameButterfly
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.entity.EntityType<?>,
            net.minecraft.world.entity.EntityType<FlameButterfly>> FLAME_BUTTERFLY =
            ENTITY_TYPES.register("flame_butterfly",
                    () -> net.minecraft.world.entity.EntityType.Builder
                            .<FlameButterfly>of(FlameButterfly::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.4f, 0.4f)
                            .clientTrackingRange(10)
                            .updateInterval(1)
                            .build("flame_butterfly")
            );

    // ---------------------------------------------------------------
    // Entity Type: LaserBeam
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.entity.EntityType<?>,
            net.minecraft.world.entity.EntityType<LaserBeam>> LASER_BEAM =
            ENTITY_TYPES.register("laser_beam",
                    () -> net.minecraft.world.entity.EntityType.Builder
                            .<LaserBeam>of(LaserBeam::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.2f, 0.2f)
                            .clientTrackingRange(16)
                            .updateInterval(1)
                            .build("laser_beam")
            );

    // ---------------------------------------------------------------
    // Entity Type: RedLine
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.entity.EntityType<?>,
            net.minecraft.world.entity.EntityType<RedLine>> RED_LINE =
            ENTITY_TYPES.register("red_line",
                    () -> net.minecraft.world.entity.EntityType.Builder
                            .<RedLine>of(RedLine::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.1f, 0.1f)
                            .clientTrackingRange(8)
                            .updateInterval(1)
                            .build("red_line")
            );

    // ---------------------------------------------------------------
    // Entity Type: SpearBeam
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.entity.EntityType<?>,
            net.minecraft.world.entity.EntityType<SpearBeam>> SPEAR_BEAM =
            ENTITY_TYPES.register("spear_beam",
                    () -> net.minecraft.world.entity.EntityType.Builder
                            .<SpearBeam>of(SpearBeam::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.1f, 0.1f)
                            .clientTrackingRange(24)
                            .updateInterval(1)
                            .build("spear_beam")
            );

    // ---------------------------------------------------------------
    // Entity Type: GroundCrack
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.entity.EntityType<?>,
            net.minecraft.world.entity.EntityType<GroundCrack>> GROUND_CRACK =
            ENTITY_TYPES.register("ground_crack",
                    () -> net.minecraft.world.entity.EntityType.Builder
                            .<GroundCrack>of(GroundCrack::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.1f, 0.1f)
                            .clientTrackingRange(16)
                            .updateInterval(1)
                            .build("ground_crack")
            );

    // ---------------------------------------------------------------
    // Entity Type: ProjectionPortal
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.entity.EntityType<?>,
            net.minecraft.world.entity.EntityType<ProjectionPortal>> PROJECTION_PORTAL =
            ENTITY_TYPES.register("projection_portal",
                    () -> net.minecraft.world.entity.EntityType.Builder
                            .<ProjectionPortal>of(ProjectionPortal::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.4f, 0.4f)
                            .clientTrackingRange(12)
                            .updateInterval(1)
                            .build("projection_portal")
            );

    // ---------------------------------------------------------------
    // Entity Type: ProjectionShockwave
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.entity.EntityType<?>,
            net.minecraft.world.entity.EntityType<ProjectionShockwave>> PROJECTION_SHOCKWAVE =
            ENTITY_TYPES.register("projection_shockwave",
                    () -> net.minecraft.world.entity.EntityType.Builder
                            .<ProjectionShockwave>of(ProjectionShockwave::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.1f, 0.1f)
                            .clientTrackingRange(16)
                            .updateInterval(1)
                            .build("projection_shockwave")
            );

    // ---------------------------------------------------------------
    // Entity Type: ColonBullet
    // ---------------------------------------------------------------

    public static final DeferredHolder<net.minecraft.world.entity.EntityType<?>,
            net.minecraft.world.entity.EntityType<ColonBullet>> COLON_BULLET =
            ENTITY_TYPES.register("colon_bullet",
                    () -> net.minecraft.world.entity.EntityType.Builder
                            .<ColonBullet>of(ColonBullet::new, net.minecraft.world.entity.MobCategory.MISC)
                            .sized(0.25f, 0.25f)
                            .clientTrackingRange(10)
                            .updateInterval(1)
                            .build("colon_bullet")
            );

    // ---------------------------------------------------------------
    // Creative Tab
    // ---------------------------------------------------------------

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB =
            CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.btmi"))
                    .withTabsBefore(CreativeModeTabs.COMBAT)
                    .icon(() -> SCARLET_FANG.get().getDefaultInstance())
                    .displayItems((parameters, output) -> {
                        // The tab shows entries in the order of these accept calls: the fang, the
                        // cape and three materials first, then six weapons, then the bullets. A
                        // DeferredItem can be passed straight to accept() because it is an
                        // ItemLike, and it is resolved when the tab is filled, long after
                        // registration.
                        output.accept(SCARLET_FANG);
                        // The cape is added as its default stack, at full durability.
                        output.accept(FLAME_CAPE);
                        output.accept(BLACK_STEEL_INGOT);
                        output.accept(CRIMSON_ALLOY);
                        // Last of the materials; LIGHT_ORB and LASER_BOLT items are not listed
                        // alongside it.
                        output.accept(ENERGY_CORE);

                        // The six weapons follow, each added as a fresh default stack.
                        output.accept(EXCLAMATION_MARK);
                        output.accept(DASH);
                        output.accept(EQUAL_SIGN);
                        output.accept(SLASH);
                        // DEATH_SIGN_RECALL is registered but not added here, so only DEATH_SIGN
                        // appears in the tab.
                        output.accept(DEATH_SIGN);
                        // Last weapon before the bullets, which BULLET_ITEMS adds in its own
                        // order.
                        output.accept(COLON);

                        // All bullet variants
                        BULLET_ITEMS.forEach(b -> output.accept(b.get()));
                    })
                    .build()
            );

    // ---------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------

    public BTMI(IEventBus modEventBus, ModContainer modContainer) {

        // Attaching each register to the mod bus is what makes its suppliers run. A register left
        // out of these calls keeps its holders unbound, and calling get() on them then throws. The
        // order of these calls does not decide which registry is filled first, because each
        // register only answers the event for its own registry.
        ITEMS.register(modEventBus);
        // Without this call, MAIN_TAB never exists and none of the items appear in any mod tab.
        CREATIVE_MODE_TABS.register(modEventBus);
        // All eleven entity types depend on this call, and the client binds a renderer to each of
        // them.
        ENTITY_TYPES.register(modEventBus);
        // FLAME_CAPE holds this register's holder, so the material must be registered before the
        // cape's armor values can be read.
        ARMOR_MATERIALS.register(modEventBus);
        // Leaving this out would leave FIRE_MODE, LIT, UNSHEATHED, AMMO and SELECTED_AMMO unbound,
        // and any stack that reads one of them would fail.
        DATA_COMPONENTS.register(modEventBus);
        // COLON_MENU needs this call before the client can bind ColonScreen to it.
        MENU_TYPES.register(modEventBus);

        // Runs during mod construction, after the deferred registers have been attached.
        ModWeaponTypes.register();

        // Registers Config.SPEC as a COMMON config, which NeoForge loads on both the client and
        // the server. The client class offers an editing screen for it.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
