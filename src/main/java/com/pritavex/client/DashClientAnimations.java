/*
 * Plays Epic Fight animations on the local player for Dash actions and stops each one after a
 * fixed number of client ticks. Each of the four play methods starts its animation client-side and
 * arms its own countdown. The tick handler decrements every armed countdown and calls stopPlaying
 * for that animation on the tick the countdown reaches zero. Counters start at -1, meaning idle,
 * and calls for any player other than the local one are ignored.
 */
package com.pritavex.client;

import com.pritavex.BTMI;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import yesman.epicfight.client.world.capabilites.entitypatch.player.LocalPlayerPatch;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;

@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class DashClientAnimations {
    private static final int AIM_HOLD_TICKS = 7;
    private static final int SPIN_TICKS = 12;
    private static final int POINT_TICKS = 10;
    private static final int HOMERUN_TICKS = 15;

    /**
     * Both -1 and 0 mean no animation is waiting to be stopped.
     */
    private static int holdTicks = -1;
    private static int spinTicks = -1;
    private static int pointTicks = -1;
    private static int homeRunTicks = -1;

    private DashClientAnimations() {
    }

    public static void playFire(Player player) {
        // Only the local player has a LocalPlayerPatch, so calls for other players do nothing.
        if (!(player instanceof LocalPlayer localPlayer)) return;
        LocalPlayerPatch patch = EpicFightCapabilities.getLocalPlayerPatch(localPlayer);
        if (patch == null) return;
        patch.playAnimationInClientSide(Animations.SPEAR_TWOHAND_AUTO1, 0.05f);
        // Calling this again before the countdown expires restarts it, so the stop lines up with
        // the latest play.
        holdTicks = AIM_HOLD_TICKS;
        BTMI.LOGGER.debug("[dash] aim pose for {} ticks", AIM_HOLD_TICKS);
    }

    public static void playWeaponSpin(Player player) {
        if (!(player instanceof LocalPlayer localPlayer)) return;
        LocalPlayerPatch patch = EpicFightCapabilities.getLocalPlayerPatch(localPlayer);
        if (patch != null) {
            patch.playAnimationInClientSide(Animations.STEEL_WHIRLWIND, 0.0f);
            spinTicks = SPIN_TICKS;
        }
    }

    public static void playPointGesture(Player player) {
        if (!(player instanceof LocalPlayer localPlayer)) return;
        LocalPlayerPatch patch = EpicFightCapabilities.getLocalPlayerPatch(localPlayer);
        if (patch != null) {
            patch.playAnimationInClientSide(Animations.EVOKER_CAST_SPELL, 0.0f);
            pointTicks = POINT_TICKS;
        }
    }

    public static void playHomeRun(Player player) {
        if (!(player instanceof LocalPlayer localPlayer)) return;
        LocalPlayerPatch patch = EpicFightCapabilities.getLocalPlayerPatch(localPlayer);
        if (patch != null) {
            patch.playAnimationInClientSide(Animations.SWEEPING_EDGE, 0.05f);
            homeRunTicks = HOMERUN_TICKS;
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // The short-circuit decrements only armed counters, so an idle counter stays put; with
        // HOMERUN_TICKS at 15, the swing stops on the fifteenth tick after playHomeRun.
        if (homeRunTicks > 0 && --homeRunTicks == 0) {
            // The tick event carries no player, so the cached local patch is used here; if that
            // patch is null, no stop is sent.
            LocalPlayerPatch patch = EpicFightCapabilities.getCachedLocalPlayerPatch();
            if (patch != null) {
                patch.stopPlaying(Animations.SWEEPING_EDGE);
            }
        }
        if (pointTicks > 0 && --pointTicks == 0) {
            LocalPlayerPatch patch = EpicFightCapabilities.getCachedLocalPlayerPatch();
            if (patch != null) {
                patch.stopPlaying(Animations.EVOKER_CAST_SPELL);
            }
        }
        if (spinTicks > 0 && --spinTicks == 0) {
            LocalPlayerPatch patch = EpicFightCapabilities.getCachedLocalPlayerPatch();
            if (patch != null) {
                patch.stopPlaying(Animations.STEEL_WHIRLWIND);
            }
        }
        // The aim countdown comes last because of this early return; moving it above the others
        // would skip their countdowns whenever the aim countdown is idle.
        if (holdTicks <= 0) return;
        holdTicks--;
        if (holdTicks == 0) {
            LocalPlayerPatch patch = EpicFightCapabilities.getCachedLocalPlayerPatch();
            if (patch != null) {
                patch.stopPlaying(Animations.SPEAR_TWOHAND_AUTO1);
            }
        }
    }
}
