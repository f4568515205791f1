/*
 * Turns shake packets into a short camera wobble that fades with distance and over time. handle
 * scales the packet's intensity by the player's distance to its source and stores the strength and
 * duration. The tick handler counts that duration down, and the camera-angle handler adds
 * oscillating yaw, pitch and roll while ticks remain.
 */
package com.pritavex.client;

import com.pritavex.network.ShakePayload;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class ClientShakeHandler {
    private static final double MAX_DISTANCE = 48.0;
    private static int ticks;
    private static int maxTicks = 1;
    private static float strength;

    private ClientShakeHandler() {
    }

    public static void handle(ShakePayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null) return;

        double distance = minecraft.player.position().distanceTo(new Vec3(payload.x(), payload.y(), payload.z()));
        // Falloff is linear: at 24 blocks the factor is 0.5, and at 48 or more it is 0, so the
        // packet is dropped below.
        float falloff = (float) Mth.clamp(1.0 - distance / MAX_DISTANCE, 0.0, 1.0);
        float intensity = payload.intensity() * falloff;
        if (intensity <= 0.0f) return;

        // A weaker shake cannot replace a stronger one that is still running.
        if (intensity >= strength || ticks <= 0) {
            strength = intensity;
            // Keeping this at least 1 means the division in the camera handler never divides by
            // zero.
            maxTicks = Math.max(1, payload.duration());
            ticks = maxTicks;
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (ticks > 0) ticks--;
    }

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (ticks <= 0) return;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;

        float decay = ((float) ticks) / maxTicks;
        // Squaring the decay makes the wobble ease out; halfway through (ticks 5 of 10), the
        // amount is a quarter of strength.
        float amount = strength * decay * decay;
        // The partial tick keeps the motion smooth between ticks, and each axis uses a different
        // multiplier so the axes never move in step.
        float time = (float) (minecraft.level.getGameTime() + event.getPartialTick());
        event.setYaw(event.getYaw() + (float) Math.sin(time * 37.0f) * amount);
        event.setPitch(event.getPitch() + (float) Math.cos(time * 41.0f) * amount);
        event.setRoll(event.getRoll() + (float) Math.sin(time * 53.0f) * amount * 0.7f);
    }
}
