package com.pritavex.client;

import com.pritavex.BTMI;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;

/**
 * First-person motion of the held Colon: a jump back on each shot and a hammer fan during a volley.
 */
@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class GunFirstPersonHandler {
    private static final float DECAY = 0.6f;
    /** Degrees of the fan's swing at its start; it shrinks to nothing by the volley's end. */
    private static final float FAN_SWING = 25.0f;
    /** Swings per volley. */
    private static final int FAN_SWINGS = 3;
    private static float kick;
    private static int fanTicks;
    private static int fanLength;

    private GunFirstPersonHandler() { }

    public static void kick() {
        // Like the camera recoil, a shot resets the kick rather than stacking it.
        kick = 1.0f;
    }

    public static void startFan(int ticks) {
        fanLength = Math.max(1, ticks);
        fanTicks = fanLength;
    }

    /** Current fan roll in degrees, swinging from its widest at the start; 0 when no volley runs. */
    private static float fanAngle() {
        if (fanTicks <= 0) return 0.0f;
        float left = fanTicks / (float) fanLength;
        return (float) Math.cos((1.0f - left) * Math.PI * 2.0 * FAN_SWINGS) * FAN_SWING * left;
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        kick *= DECAY;
        if (kick < 0.01f) kick = 0.0f;
        if (fanTicks > 0) fanTicks--;
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        if (!event.getItemStack().is(BTMI.COLON.get()) || (kick <= 0.0f && fanTicks <= 0)) return;
        PoseStack pose = event.getPoseStack();
        // Back toward the camera and muzzle up, then the fan rolls the gun about its barrel.
        pose.translate(0.0f, 0.0f, kick * 0.25f);
        pose.mulPose(Axis.XP.rotationDegrees(kick * 12.0f));
        pose.mulPose(Axis.ZP.rotationDegrees(fanAngle()));
    }
}
