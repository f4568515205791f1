/*
 * Starts a game and checks what mod loading leaves in place: the btmi entries of each registry,
 * the payload channels and their direction, key mappings, renderers and the menu screen, the
 * creative tab's contents, and the config spec with its defaults, ranges and config screen.
 * Further tests follow the screen shake from a smash to the camera, and the hooks into Epic
 * Fight's combo attack and animations. Registry ids are gathered into TreeSets so a mismatch
 * prints both sides sorted. Tests that change Config values put the defaults back in finally, and
 * the shake test first ticks away any shake left on the client.
 */
package com.pritavex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pritavex.client.DashStaffItemRenderer;
import com.pritavex.client.DashStaffRenderer;
import com.pritavex.client.DeathSignItemRenderer;
import com.pritavex.client.DeathSignRenderer;
import com.pritavex.network.ShakePayload;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

import standin.Frame;
import standin.GameHost;
import standin.ModLoader;
import standin.Network;

import yesman.epicfight.api.animation.AnimationManager;
import yesman.epicfight.api.event.EpicFightEventHooks;
import yesman.epicfight.api.event.types.player.ComboAttackEvent;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

/**
 * CONFIG_AS_WRITTEN must match, line for line and in order, the string the config test builds from
 * each value's dotted path, its default and an optional bracketed range, with a newline after
 * every entry; a value without a minimum, such as the booleans, has no bracket part.
 */
class ModLoadingTest {

    // Every config key as Config.java writes it: key default [min..max].
    private static final String CONFIG_AS_WRITTEN = """
            minChargeTicks 8 [0..1200]
            maxChargeTicks 60 [1..1200]
            minChargeDamageMultiplier 0.75 [0.0..100.0]
            maxChargeDamageMultiplier 2.5 [0.0..100.0]
            minChargeRadius 1.0 [0.0..64.0]
            maxChargeRadius 4.5 [0.0..64.0]
            breakBlocks true
            dropBlocks false
            maxBlocksBroken 512 [0..100000]
            screenShake true
            shakeStrength 6.0 [0.0..45.0]
            exclamationHomeRunDamage 26.0 [0.0..1000.0]
            exclamationHomeRunRadius 6.0 [0.0..32.0]
            exclamationHomeRunKnockback 2.0 [0.0..20.0]
            exclamationHomeRunCooldown 160 [0..7200]
            dashOrbDamage 20.0 [0.0..1000.0]
            dashOrbCooldownTicks 14 [0..1200]
            dashMinChargeTicks 10 [0..1200]
            dashMaxChargeTicks 40 [1..1200]
            dashMaxDamageMultiplier 3.0 [0.0..100.0]
            dashMaxSlashRadius 3.5 [0.0..64.0]
            deathSignSaberTicks 40 [1..1200]
            deathSignRamDamage 12.0 [0.0..1000.0]
            deathSignLaserDamage 6.0 [0.0..1000.0]
            deathSignLaserInterval 4 [1..200]
            deathSignExplosionRadius 6.0 [0.0..64.0]
            deathSignExplosionBreaksBlocks true
            deathSignKnellDamage 22.0 [0.0..1000.0]
            deathSignKnellArmDamage 12.0 [0.0..1000.0]
            deathSignKnellRadius 3.0 [0.0..32.0]
            deathSignKnellArmLength 6.0 [0.0..32.0]
            deathSignKnellCooldown 200 [0..7200]
            deathSignKnellMarkBonus 0.5 [0.0..10.0]
            dualStrikethroughDamage 24.0 [0.0..1000.0]
            dualStrikethroughRadius 8.0 [0.0..32.0]
            dualStrikethroughCooldown 220 [0..7200]
            dualSpearDamage 40.0 [0.0..1000.0]
            dualSpearRange 24.0 [1.0..64.0]
            dualSpearDamagePerKill 15.0 [0.0..1000.0]
            equalSlashDamage 22.0 [0.0..1000.0]
            equalSlashRadius 4.5 [0.0..32.0]
            equalSlashCooldown 160 [0..7200]
            slashThrustDamage 18.0 [0.0..1000.0]
            slashThrustRange 10.0 [1.0..64.0]
            slashThrustCooldown 140 [0..7200]
            colonFanCooldown 200 [0..7200]
            colonFanInterval 2 [1..40]
            colonFanSpread 0.035 [0.0..1.0]
            colonBulletDamage 7.0 [0.0..1000.0]
            colonPiercingDamage 15.0 [0.0..1000.0]
            colonExplosionRadius 4.5 [0.0..64.0]
            colonExplosionBreaksBlocks true
            colonIncendiaryRadius 3 [0..16]
            colonCryoRadius 3.5 [0.0..32.0]
            colonParalysisTicks 120 [1..1200]
            """;

    /** The mod's ids in one registry, sorted so a failure shows a readable difference. */
    private static <T> Set<String> ids(ResourceKey<? extends Registry<T>> key) {
        // Keeps only ids in the mod's namespace and drops the namespace, so each expected set
        // lists bare paths.
        return BuiltInRegistries.registry(key).keySet().stream()
                .filter(id -> id.getNamespace().equals(BTMI.MODID))
                .map(ResourceLocation::getPath)
                .collect(Collectors.toCollection(TreeSet::new));
    }

    private static Set<String> sorted(String... names) {
        // The TreeSet makes the comparison independent of order and prints it sorted; duplicate
        // names collapse into one.
        return new TreeSet<>(List.of(names));
    }

    @Test
    void loadingRegistersEverything() {
        GameHost game = GameHost.start();

        // Each registry is compared as a whole set, so an extra registration fails as surely as a
        // missing one.
        assertEquals(sorted("exclamation_mark", "dash", "scarlet_fang", "equal_sign", "slash", "flame_cape",
                "black_steel_ingot", "crimson_alloy", "energy_core", "light_orb", "death_sign", "death_sign_recall",
                "laser_bolt", "colon", "high_explosive_bullet", "incendiary_bullet", "paralysis_bullet",
                "piercing_bullet", "cryo_bullet", "seeker_bullet"), ids(Registries.ITEM));
        assertEquals(sorted("light_orb", "death_sign_sentinel", "laser_bolt", "flame_butterfly", "laser_beam",
                "red_line", "spear_beam", "ground_crack", "projection_portal", "projection_shockwave",
                "colon_bullet"), ids(Registries.ENTITY_TYPE));
        assertEquals(sorted("fire_mode", "lit", "unsheathed", "ammo", "selected_ammo"),
                ids(Registries.DATA_COMPONENT_TYPE));
        assertEquals(sorted("colon"), ids(Registries.MENU));
        assertEquals(sorted("flame_cape"), ids(Registries.ARMOR_MATERIAL));
        assertEquals(sorted("main"), ids(Registries.CREATIVE_MODE_TAB));

        // Collectors.toMap throws on a repeated key, so two btmi channels with the same path fail
        // here; each value is true for a channel toward the client.
        Map<String, Boolean> toClient = Network.channels().stream()
                .filter(c -> c.type().id().getNamespace().equals(BTMI.MODID))
                .collect(Collectors.toMap(c -> c.type().id().getPath(), Network.Channel::toClient));
        // Only screen_shake and dash_charge go to the client; every other payload is sent to the
        // server.
        assertEquals(Map.of("screen_shake", true, "dash_charge", true, "dash_action", false,
                "exclamation_action", false, "dual_weapon_action", false, "scarlet_fang", false,
                "flame_cape", false, "death_sign_action", false, "colon_action", false), toClient,
                "payload types and their direction");

        // A list comparison, so the order of registration is checked as well; the next line
        // requires every mapping among the client's options.
        assertEquals(List.of("key.btmi.weapon_skill", "key.btmi.butterfly_strike", "key.btmi.detonate_death_sign",
                "key.btmi.ammo_wheel"), ModLoader.keyMappings().stream().map(KeyMapping::getName).toList());
        assertTrue(game.client().options.keyMappings.containsAll(ModLoader.keyMappings()));

        // Every entity type of the mod can be drawn: a missing renderer crashes the game's frame.
        Registry<?> types = BuiltInRegistries.registry(Registries.ENTITY_TYPE);
        for (String path : ids(Registries.ENTITY_TYPE)) {
            // Each type is looked up by its full id, and a null renderer fails with the type's
            // path in the message.
            assertNotNull(game.client().getEntityRenderDispatcher().renderers()
                    .get(types.get(ResourceLocation.fromNamespaceAndPath(BTMI.MODID, path))), "renderer for " + path);
        }
        assertTrue(MenuScreens.screens().containsKey(BTMI.COLON_MENU.get()), "Colon menu screen");
        // The Dash and the Death Sign must each answer IClientItemExtensions with their own custom
        // renderer class.
        assertInstanceOf(DashStaffRenderer.class, IClientItemExtensions.of(BTMI.DASH.get()).getCustomRenderer());
        assertInstanceOf(DeathSignRenderer.class, IClientItemExtensions.of(BTMI.DEATH_SIGN.get()).getCustomRenderer());

        // The one COMMON config is the mod's spec; its keys are checked in the config test.
        List<ModConfig> configs = ModLoader.container().getConfigs();
        // Exactly one config, of type COMMON, whose spec equals Config.SPEC.
        assertEquals(1, configs.size());
        assertEquals(ModConfig.Type.COMMON, configs.get(0).getType());
        assertEquals(Config.SPEC, configs.get(0).getSpec());
    }

    @Test
    void creativeTabListsMaterialsWeaponsThenBullets() {
        GameHost.start();
        CreativeModeTab tab = BTMI.MAIN_TAB.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters());

        // The order of BTMI's displayItems, one default stack each.
        List<String> shown = tab.getDisplayItems().stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath() + " x" + stack.getCount())
                .toList();
        assertEquals(List.of("scarlet_fang x1", "flame_cape x1", "black_steel_ingot x1", "crimson_alloy x1",
                "energy_core x1", "exclamation_mark x1", "dash x1", "equal_sign x1", "slash x1", "death_sign x1",
                "colon x1", "high_explosive_bullet x1", "incendiary_bullet x1", "paralysis_bullet x1",
                "piercing_bullet x1", "cryo_bullet x1", "seeker_bullet x1"), shown);
        assertEquals("BTMI", tab.getDisplayName().getString());
    }

    @Test
    void configDefaultsAndRangesAsWrittenAndShownOnTheConfigScreen() {
        GameHost game = GameHost.start();
        // The spec is read from the loaded container rather than from Config, so the loop checks
        // what the loader holds.
        ModConfigSpec spec = ModLoader.container().getConfigs().get(0).getSpec();
        StringBuilder loaded = new StringBuilder();
        for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
            // A freshly loaded config holds its defaults.
            assertEquals(value.getDefault(), value.get(), String.join(".", value.getPath()));
            // One line per value, e.g. "minChargeTicks 8 [0..1200]" or "breakBlocks true"; the
            // range part is added only when getMin is non-null.
            loaded.append(String.join(".", value.getPath())).append(' ').append(value.getDefault())
                    .append(value.getMin() == null ? "" : " [" + value.getMin() + ".." + value.getMax() + "]")
                    .append('\n');
        }
        // The built string must equal CONFIG_AS_WRITTEN in the order getValues yields the values.
        assertEquals(CONFIG_AS_WRITTEN, loaded.toString());
        // A stored value outside its range loads as the nearest bound.
        spec.load(Map.of("dashOrbDamage", 5000, "minChargeTicks", -3));
        assertEquals(1000.0, Config.DASH_ORB_DAMAGE.get());
        assertEquals(0, Config.MIN_CHARGE_TICKS.get());
        spec.load(Map.of());

        // The client's config screen, made by the factory BTMIClient registered, lists every entry.
        IConfigScreenFactory factory = ModLoader.container().getExtensionPoint(IConfigScreenFactory.class)
                .orElseThrow();
        // The factory gets a null parent screen; the screen is cleared at the end so later tests
        // don't draw it.
        Screen screen = factory.createScreen(ModLoader.container(), null);
        game.client().setScreen(screen);
        // The texts of the GUI pass of one frame, as strings; each value must appear among them as
        // "path = current value".
        Set<String> drawn = game.renderFrame(0.0F).gui().texts().stream()
                .map(text -> text.text().getString()).collect(Collectors.toSet());
        for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
            String entry = String.join(".", value.getPath()) + " = " + value.get();
            assertTrue(drawn.contains(entry), "config screen shows " + entry);
        }
        game.client().setScreen(null);
    }

    /** Shake payloads the client received so far. */
    private static List<ShakePayload> shakesReceived() {
        // Only deliveries toward the client are kept, and any payload other than a ShakePayload is
        // dropped before the cast.
        return Network.delivered().stream().filter(d -> !d.toServer()).map(Network.Delivery::payload)
                .filter(ShakePayload.class::isInstance).map(ShakePayload.class::cast).toList();
    }

    /** A full-charge smash with the Exclamation Mark: hold use past maxChargeTicks, release. */
    private static void smash(GameHost game) {
        game.useItem(InteractionHand.MAIN_HAND);
        // Holding five ticks past maxChargeTicks gives a full charge whatever that setting is,
        // before the release fires the smash.
        game.tick(Config.MAX_CHARGE_TICKS.get() + 5);
        game.releaseUse();
    }

    @Test
    void changedShakeConfigReachesTheSmashShake() {
        GameHost game = GameHost.start();
        game.hold(InteractionHand.MAIN_HAND, new ItemStack(BTMI.EXCLAMATION_MARK.get()));
        // The finally block restores both shake settings even when an assertion fails, so later
        // tests run with the defaults.
        try {
            Config.SHAKE_STRENGTH.set(10.0);
            smash(game);
            assertEquals(1, shakesReceived().size());
            // A full charge shakes at the configured strength.
            assertEquals(10.0F, shakesReceived().get(0).intensity(), 1.0e-4F);

            Config.SCREEN_SHAKE.set(false);
            smash(game);
            // shakesReceived counts every delivery so far, so a count still at 1 after the second
            // smash means it sent no shake.
            assertEquals(1, shakesReceived().size(), "no shake sent with screenShake off");
        } finally {
            Config.SHAKE_STRENGTH.set(Config.SHAKE_STRENGTH.getDefault());
            Config.SCREEN_SHAKE.set(Config.SCREEN_SHAKE.getDefault());
        }
    }

    private static float offPlain(Frame frame, Frame plain) {
        // The largest absolute difference in yaw, pitch or roll between a frame and the unshaken
        // one; 0 means the camera is untouched.
        return Math.max(Math.abs(frame.yaw() - plain.yaw()),
                Math.max(Math.abs(frame.pitch() - plain.pitch()), Math.abs(frame.roll() - plain.roll())));
    }

    @Test
    void shakePayloadTurnsTheCameraAndFades() {
        GameHost game = GameHost.start();
        // Yaw 30 and pitch 10 are the angles the unshaken frame must show, with no roll.
        game.place(0, 0, 0, 30.0F, 10.0F);
        // The shake state is the client's and outlives a game: let any earlier shake run out.
        game.tick(40);
        Frame plain = game.renderFrame(0.5F);
        assertEquals(30.0F, plain.yaw());
        assertEquals(10.0F, plain.pitch());
        assertEquals(0.0F, plain.roll());

        // Farther than 48 blocks a shake fades to nothing before it starts.
        PacketDistributor.sendToPlayer(game.player(), new ShakePayload(0, 0, 60, 10.0F, 20));
        assertEquals(0.0F, offPlain(game.renderFrame(0.5F), plain), "a shake from 60 blocks away");

        // Two blocks away: intensity 10 × (1 - 2/48).
        float strength = 10.0F * (1.0F - 2.0F / 48.0F);
        PacketDistributor.sendToPlayer(game.player(), new ShakePayload(0, 0, 2, 10.0F, 20));
        // A weaker shake arriving meanwhile does not replace the running one.
        PacketDistributor.sendToPlayer(game.player(), new ShakePayload(0, 0, 2, 1.0F, 100));
        // Had the weaker 100-tick shake replaced this one, the camera would still be off after 20
        // ticks, so the zero check at the end also shows it was dropped.
        float start = offPlain(game.renderFrame(0.5F), plain);
        assertTrue(start > 0.5F && start <= strength + 1.0e-3F, "camera turned by the shake: " + start);

        // Three quarters through, the squared decay leaves a sixteenth of the strength.
        game.tick(15);
        float late = offPlain(game.renderFrame(0.5F), plain);
        assertTrue(late > 0.0F && late <= strength / 16.0F + 1.0e-3F, "shake fading: " + late);

        // Five more ticks reach the 20-tick duration, and the camera must be back at its plain
        // angles.
        game.tick(5);
        assertEquals(0.0F, offPlain(game.renderFrame(0.5F), plain), "shake over after its duration");
    }

    /** Whether an attack on a fresh zombie in front hurts it, with these items in hand. */
    private static boolean attackHurts(GameHost game, ItemStack main, ItemStack off) {
        // Each call sets both hands and attacks a fresh zombie two blocks ahead, so damage from an
        // earlier call never carries over.
        game.hold(InteractionHand.MAIN_HAND, main);
        game.hold(InteractionHand.OFF_HAND, off);
        Zombie zombie = game.spawnZombie(0, 0, 2);
        float before = zombie.getHealth();
        game.attack(zombie);
        return zombie.getHealth() < before;
    }

    @Test
    void epicFightComboAttackCancelledWithColonOrScarletFangInHand() {
        GameHost game = GameHost.start();
        ItemStack fang = new ItemStack(BTMI.SCARLET_FANG.get());
        ItemStack dash = new ItemStack(BTMI.DASH.get());

        assertTrue(attackHurts(game, fang, ItemStack.EMPTY), "vanilla mode: the Scarlet Fang hits");
        // In Epic Fight mode the attack goes through the combo attack, which a Scarlet Fang in the
        // main hand cancels but one in the off hand does not.
        game.setEpicFightMode(true);
        assertFalse(attackHurts(game, fang, ItemStack.EMPTY), "combo attack cancelled with the Scarlet Fang");
        assertTrue(attackHurts(game, dash, ItemStack.EMPTY), "combo attack goes on with the Dash");
        assertTrue(attackHurts(game, dash, fang), "a Scarlet Fang in the off hand does not cancel");

        // A left click with the Colon never reaches the combo attack (its client input cancels the
        // click), so the combo event is posted as Epic Fight posts it.
        for (InteractionHand hand : InteractionHand.values()) {
            // Both hands are reset to the Dash and an empty off hand, then the Colon goes into the
            // hand under test, so each round it sits in exactly one hand.
            game.hold(InteractionHand.MAIN_HAND, dash);
            game.hold(InteractionHand.OFF_HAND, ItemStack.EMPTY);
            game.hold(hand, new ItemStack(BTMI.COLON.get()));
            // A true result from post counts as a cancelled combo attack.
            assertTrue(EpicFightEventHooks.Player.COMBO_ATTACK.post(
                    new ComboAttackEvent(EpicFightCapabilities.getServerPlayerPatch(game.player()))),
                    "combo attack cancelled with the Colon in the " + hand);
        }
    }

    @Test
    void epicFightAnimationsAndHandRenderersRegistered() {
        GameHost.start();
        // Path and looping flag of each of the mod's animations.
        Map<String, Boolean> expected = Map.of("biped/living/colon_hold", true, "biped/combat/colon_shot", false,
                "biped/combat/colon_fan", false, "biped/combat/dash_shot", false, "biped/combat/equal_slash", false,
                "biped/combat/spear_charge", true);
        // Keys outside the btmi: prefix are dropped and the prefix stripped, so the mod's
        // animation paths must match the expected set exactly.
        assertEquals(new TreeSet<>(expected.keySet()), AnimationManager.keys().stream()
                .filter(key -> key.startsWith(BTMI.MODID + ":"))
                .map(key -> key.substring(BTMI.MODID.length() + 1))
                .collect(Collectors.toCollection(TreeSet::new)));
        expected.forEach((path, repeat) -> {
            AnimationManager.AnimationAccessor<?> accessor = AnimationManager.byKey(BTMI.MODID + ":" + path);
            assertFalse(AnimationManager.checkNull(accessor), path);
            // Only colon_hold and spear_charge must loop; every other animation must not.
            assertEquals(repeat, accessor.get().isRepeat(), path + " loops");
        });

        // The hand renderers are registered under the ids of the items they draw.
        var renderers = ModLoader.patchedItems();
        ResourceLocation dash = BuiltInRegistries.ITEM.getKey(BTMI.DASH.get());
        ResourceLocation deathSign = BuiltInRegistries.ITEM.getKey(BTMI.DEATH_SIGN.get());
        // Exactly the Dash and the Death Sign have hand renderers; each factory is applied to null
        // and must return its renderer class.
        assertEquals(Set.of(dash, deathSign), renderers.keySet());
        assertInstanceOf(DashStaffItemRenderer.class, renderers.get(dash).apply(null));
        assertInstanceOf(DeathSignItemRenderer.class, renderers.get(deathSign).apply(null));
    }
}
