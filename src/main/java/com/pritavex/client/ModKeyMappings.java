/*
 * Declares four client key mappings with default keys, all under one category, and registers each
 * when RegisterKeyMappingsEvent fires. They are public static so input handlers can read them.
 */
package com.pritavex.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * The mod's key mappings, listed under one category in the controls screen.
 */
@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class ModKeyMappings {
    /**
     * Translation key of the controls-screen heading that all four mappings share.
     */
    private static final String CATEGORY = "key.categories.btmi";

    /**
     * V is only the default; players can rebind it, so code should test the mapping rather than
     * the raw key.
     */
    public static final KeyMapping WEAPON_SKILL =
            new KeyMapping("key.btmi.weapon_skill", InputConstants.KEY_V, CATEGORY);
    public static final KeyMapping BUTTERFLY_STRIKE =
            new KeyMapping("key.btmi.butterfly_strike", InputConstants.KEY_G, CATEGORY);
    public static final KeyMapping DETONATE_DEATH_SIGN =
            new KeyMapping("key.btmi.detonate_death_sign", InputConstants.KEY_B, CATEGORY);
    /**
     * Held, not tapped: AmmoWheelHandler opens the wheel after a short hold.
     */
    public static final KeyMapping AMMO_WHEEL =
            new KeyMapping("key.btmi.ammo_wheel", InputConstants.KEY_Z, CATEGORY);

    private ModKeyMappings() { }

    /**
     * A mapping left out of this event does not appear in the controls screen and never reports a
     * press, so each new field needs its own register call.
     */
    @SubscribeEvent
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(WEAPON_SKILL);
        event.register(BUTTERFLY_STRIKE);
        event.register(DETONATE_DEATH_SIGN);
        event.register(AMMO_WHEEL);
    }
}
