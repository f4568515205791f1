/*
 * Tilts the camera upward on each Colon shot and lets it settle back over the following ticks.
 */
package com.pritavex.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Camera kick for the colon: each shot pushes this client's view up, with
 * exponential recovery.
 */
@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class ColonRecoilHandler {
    private static final float KICK = 2.2f;
    private static final float DECAY = 0.55f;
    private static float offset;

    private ColonRecoilHandler() { }

    public static void kick() {
        // kick resets the offset instead of adding to it, so rapid shots never push the view past
        // KICK.
        offset = KICK;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Starting from 2.2, the offset is 1.21 after one tick and drops below 0.02 on the eighth
        // tick, where it snaps to zero.
        offset *= DECAY;
        if (offset < 0.02f) offset = 0.0f;
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (offset <= 0.0f) return;
        // Subtracting from pitch turns the view upward.
        event.setPitch(event.getPitch() - offset);
    }
}
