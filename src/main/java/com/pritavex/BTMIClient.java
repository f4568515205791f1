/*
 * Client-only setup for the mod. It hooks a config screen into the mod list, registers Epic Fight
 * item renderers and NeoForge item extensions for the Dash and Death Sign items, binds a renderer
 * to every entity type registered in BTMI and pairs the Colon menu type with its screen. Every
 * lookup goes through BTMI's holders, so they only resolve after the common constructor has
 * attached the registers. The one helper wraps a renderer factory in an extension that builds its
 * renderer once and then reuses it.
 */
package com.pritavex;

import com.pritavex.client.ColonScreen;
import com.pritavex.client.DashStaffItemRenderer;
import com.pritavex.client.DashStaffRenderer;
import com.pritavex.client.DeathSignItemRenderer;
import com.pritavex.client.DeathSignRenderer;
import com.pritavex.client.DeathSignSentinelRenderer;
import com.pritavex.client.FlameButterflyRenderer;
import com.pritavex.client.GroundCrackRenderer;
import com.pritavex.client.LaserBeamRenderer;
import com.pritavex.client.ProjectionPortalRenderer;
import com.pritavex.client.ProjectionShockwaveRenderer;
import com.pritavex.client.RedLineRenderer;
import com.pritavex.client.SpearBeamRenderer;

import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import yesman.epicfight.api.client.event.EpicFightClientEventHooks;

@Mod(value = BTMI.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = BTMI.MODID, value = Dist.CLIENT)
public class BTMIClient {

    /**
     * When this mod's config button is pressed, it opens NeoForge's generated configuration
     * screen, which is built from the registered config spec.
     */
    public BTMIClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class,
                ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // A listener is added to Epic Fight's patched-item registry, and it binds renderer
        // factories by item id. The ids are rebuilt here from MODID and literal paths, so they
        // must keep matching "dash" and "death_sign" as registered in BTMI.
        EpicFightClientEventHooks.Registry.PATCHED_ITEM.registerEvent((registered) -> {
            registered.addItemRenderer(
                ResourceLocation.fromNamespaceAndPath(BTMI.MODID, "dash"),
                DashStaffItemRenderer::new);
            registered.addItemRenderer(
                ResourceLocation.fromNamespaceAndPath(BTMI.MODID, "death_sign"),
                DeathSignItemRenderer::new);
        });
        // Runs during client setup, when the Minecraft instance and its user already exist. The
        // info message includes the user's name.
        BTMI.LOGGER.info("BTMI 客户端初始化完成，你好 {}！", Minecraft.getInstance().getUser().getName());
    }

    @SubscribeEvent
    static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Every one of the eleven entity types registered in BTMI gets a renderer in this method,
        // and a new type needs its own line here.
        event.registerEntityRenderer(BTMI.DEATH_SIGN_SENTINEL.get(), DeathSignSentinelRenderer::new);
        event.registerEntityRenderer(BTMI.FLAME_BUTTERFLY.get(), FlameButterflyRenderer::new);
        // The projectiles are shown by their items.
        event.registerEntityRenderer(BTMI.LIGHT_ORB_ENTITY.get(), ThrownItemRenderer::new);
        // ThrownItemRenderer's type bound requires each entity class given to it to supply the
        // item it draws.
        event.registerEntityRenderer(BTMI.LASER_BOLT_ENTITY.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(BTMI.COLON_BULLET.get(), ThrownItemRenderer::new);
        // The beam, line, crack, portal and shockwave types each use a dedicated renderer class
        // instead of drawing an item.
        event.registerEntityRenderer(BTMI.LASER_BEAM.get(), LaserBeamRenderer::new);
        event.registerEntityRenderer(BTMI.RED_LINE.get(), RedLineRenderer::new);
        event.registerEntityRenderer(BTMI.SPEAR_BEAM.get(), SpearBeamRenderer::new);
        event.registerEntityRenderer(BTMI.GROUND_CRACK.get(), GroundCrackRenderer::new);
        event.registerEntityRenderer(BTMI.PROJECTION_PORTAL.get(), ProjectionPortalRenderer::new);
        event.registerEntityRenderer(BTMI.PROJECTION_SHOCKWAVE.get(), ProjectionShockwaveRenderer::new);
    }

    @SubscribeEvent
    static void onRegisterClientExtensions(RegisterClientExtensionsEvent event) {
        // Uses NeoForge's client item extension to give the Dash and Death Sign items a custom
        // BlockEntityWithoutLevelRenderer. This is separate from the Epic Fight item renderers
        // registered during client setup.
        event.registerItem(itemRenderer(DashStaffRenderer::new), BTMI.DASH.get());
        event.registerItem(itemRenderer(DeathSignRenderer::new), BTMI.DEATH_SIGN.get());
    }

    @SubscribeEvent
    static void onRegisterScreens(RegisterMenuScreensEvent event) {
        // When the server opens a COLON_MENU container for a player, the client builds a
        // ColonScreen for it through this binding.
        event.register(BTMI.COLON_MENU.get(), ColonScreen::new);
    }

    /**
     * Wraps a renderer constructor in an item extension. Each call creates its own anonymous
     * extension with its own cached field, so DASH and DEATH_SIGN never share a renderer instance.
     */
    private static IClientItemExtensions itemRenderer(
            BiFunction<BlockEntityRenderDispatcher, EntityModelSet, BlockEntityWithoutLevelRenderer> factory) {
        return new IClientItemExtensions() {
            // Stays null until the first request and is then returned for every later draw.
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on first use: the dispatcher and models exist only once resources are loaded.
                if (renderer == null) {
                    // Both arguments come from the running client and are passed in the factory's
                    // parameter order: the block entity render dispatcher first, then the entity
                    // model set.
                    Minecraft mc = Minecraft.getInstance();
                    renderer = factory.apply(mc.getBlockEntityRenderDispatcher(), mc.getEntityModels());
                }
                return renderer;
            }
        };
    }
}
