package com.pritavex;

import com.pritavex.client.DashStaffItemRenderer;
import com.pritavex.client.DeathSignItemRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import yesman.epicfight.api.client.event.EpicFightClientEventHooks;

/**
 * Loaded only on the physical client, so Minecraft and the item renderers are never loaded on a
 * dedicated server.
 */
@Mod(value = BTMI.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = BTMI.MODID, value = Dist.CLIENT)
public class BTMIClient {

    public BTMIClient(ModContainer container) {
        container.registerExtensionPoint(IConfigScreenFactory.class,
                ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // The renderer ids must match the names passed to ITEMS.register in BTMI, under the same
        // MODID namespace.
        EpicFightClientEventHooks.Registry.PATCHED_ITEM.registerEvent((registered) -> {
            registered.addItemRenderer(
                ResourceLocation.fromNamespaceAndPath(BTMI.MODID, "dash"),
                DashStaffItemRenderer::new);
            registered.addItemRenderer(
                ResourceLocation.fromNamespaceAndPath(BTMI.MODID, "death_sign"),
                DeathSignItemRenderer::new);
        });
        BTMI.LOGGER.info("BTMI 客户端初始化完成，你好 {}！", Minecraft.getInstance().getUser().getName());
    }
}
