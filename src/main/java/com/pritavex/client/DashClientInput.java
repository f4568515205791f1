package com.pritavex.client;

import com.pritavex.BTMI;
import com.pritavex.item.ColonAmmo;
import com.pritavex.network.ColonActionPayload;
import com.pritavex.network.DashActionPayload;
import com.pritavex.network.DeathSignActionPayload;
import com.pritavex.network.DualWeaponPayload;
import com.pritavex.network.ExclamationPayload;
import com.pritavex.network.FlameCapePayload;
import com.pritavex.network.ScarletFangPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client tick handler that watches the BTMI key mappings and the attack
 * key, and forwards the matching packet to the server. Also spawns the
 * client-side particles and sounds for the Dash charge.
 */
@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class DashClientInput {

    /** Cap on tracked charge ticks so the charge doesn't grow forever. */
    private static final int MAX_TRACKED_CHARGE = 20 /*ticks*/ * 20 /*seconds*/;

    /**
     * Holds last tick's shouldTrackAttack, not the raw button. A GUI opening or the Dash leaving
     * the hand therefore counts as a release.
     */
    private static boolean attackWasDown   = false;
    private static boolean charging        = false;
    private static int     chargeTicks     = 0;

    private DashClientInput() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // With no player or level, all charge state is cleared and nothing is sent. A hold that
        // spans a world change never produces a release packet.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            reset();
            return;
        }

        boolean holdingDash = mc.player.getMainHandItem().is(BTMI.DASH.get());
        // Either the attack mapping or the raw left mouse button counts, so a rebound attack key
        // still charges.
        boolean attackDown = mc.options.keyAttack.isDown() || mc.mouseHandler.isLeftPressed();
        // False while any screen is open, so opening a GUI mid-hold ends the hold on this tick.
        boolean shouldTrackAttack = mc.screen == null && holdingDash && attackDown;
        boolean holdingScarletFang = mc.player.getMainHandItem().is(BTMI.SCARLET_FANG.get());
        boolean holdingExclamation = mc.player.getMainHandItem().is(BTMI.EXCLAMATION_MARK.get());
        // Both weapons wielded: slash in the main hand, equal sign in the
        // off hand. Otherwise either one alone gets its own skill below.
        boolean holdingSlashAndEqualSign = mc.player.getMainHandItem().is(BTMI.SLASH.get())
                && mc.player.getOffhandItem().is(BTMI.EQUAL_SIGN.get());
        // Either hand counts. When slash and equal sign are both wielded, this and holdingSpear
        // are true as well.
        boolean holdingAxe = mc.player.getMainHandItem().is(BTMI.EQUAL_SIGN.get())
                || mc.player.getOffhandItem().is(BTMI.EQUAL_SIGN.get());
        boolean holdingSpear = mc.player.getMainHandItem().is(BTMI.SLASH.get())
                || mc.player.getOffhandItem().is(BTMI.SLASH.get());
        boolean holdingColon = mc.player.getMainHandItem().is(BTMI.COLON.get())
                || mc.player.getOffhandItem().is(BTMI.COLON.get());
        boolean holdingDeathSign = mc.player.getMainHandItem().is(BTMI.DEATH_SIGN.get())
                || mc.player.getMainHandItem().is(BTMI.DEATH_SIGN_RECALL.get())
                || mc.player.getOffhandItem().is(BTMI.DEATH_SIGN.get())
                || mc.player.getOffhandItem().is(BTMI.DEATH_SIGN_RECALL.get());
        // Butterfly strike only matters when the cape is equipped.
        boolean wearingCape = mc.player.getItemBySlot(EquipmentSlot.CHEST)
                .is(BTMI.FLAME_CAPE.get());

        // Butterfly strike. Ignored while a GUI is open and while the cape
        // isn't equipped.
        while (ModKeyMappings.BUTTERFLY_STRIKE.consumeClick()) {
            // The loop drains every queued click even when it sends nothing. Presses made while a
            // screen is open are dropped, not deferred.
            if (mc.screen == null && wearingCape) {
                PacketDistributor.sendToServer(
                        new FlameCapePayload(FlameCapePayload.ACTION_STRIKE));
                DashClientAnimations.playPointGesture(mc.player);
            }
        }

        // Weapon skill. The first matching held item wins:
        //   - slash + equal sign wielded -> DualWeaponPayload 0
        //   - equal sign                 -> DualWeaponPayload 1
        //   - slash                      -> DualWeaponPayload 2
        //   - Dash                       -> DashActionPayload 2
        //   - scarlet fang               -> ScarletFangPayload 1 + spin gesture
        //   - exclamation mark           -> ExclamationPayload 0 + home run gesture
        //   - colon                      -> ColonActionPayload 2 + fan animation
        //   - death sign                 -> DeathSignActionPayload 2 + point gesture
        //   - flame cape worn            -> FlameCapePayload 0
        // No matching item = key does nothing.
        while (ModKeyMappings.WEAPON_SKILL.consumeClick()) {
            // continue still consumes the click, so presses with a screen open are discarded.
            if (mc.screen != null) continue;
            // Must be tested before holdingAxe and holdingSpear, since wielding both items makes
            // those true too.
            if (holdingSlashAndEqualSign) {
                PacketDistributor.sendToServer(
                        new DualWeaponPayload(DualWeaponPayload.ACTION_STRIKETHROUGH));
            } else if (holdingAxe) {
                PacketDistributor.sendToServer(
                        new DualWeaponPayload(DualWeaponPayload.ACTION_EQUAL_SLASH));
            } else if (holdingSpear) {
                PacketDistributor.sendToServer(
                        new DualWeaponPayload(DualWeaponPayload.ACTION_SLASH_THRUST));
            } else if (holdingDash) {
                PacketDistributor.sendToServer(
                        new DashActionPayload(DashActionPayload.ACTION_PROJECTION, 0));
            } else if (holdingScarletFang) {
                PacketDistributor.sendToServer(
                        new ScarletFangPayload(ScarletFangPayload.ACTION_RING));
                DashClientAnimations.playWeaponSpin(mc.player);
            } else if (holdingExclamation) {
                PacketDistributor.sendToServer(
                        new ExclamationPayload(ExclamationPayload.ACTION_HOMERUN));
                DashClientAnimations.playHomeRun(mc.player);
            } else if (holdingColon) {
                // The loaded ammo is counted client-side to size the
                // animation fan to the actual shell count.
                PacketDistributor.sendToServer(
                        new ColonActionPayload(ColonActionPayload.ACTION_FAN, 0));
                // Main hand wins when it holds the colon. Otherwise holdingColon guarantees the
                // off hand does.
                ItemStack gunStack =
                        mc.player.getMainHandItem().is(BTMI.COLON.get())
                                ? mc.player.getMainHandItem() : mc.player.getOffhandItem();
                int shotsFired = 0;
                for (ItemStack s : ColonAmmo.read(gunStack))
                    if (!s.isEmpty()) shotsFired++;
                // An empty magazine still gets the minimum fan. 0 shells gives 1*2+3 = 5, and 3
                // shells gives 3*2+3 = 9.
                GunFirstPersonHandler.startFan(Math.max(1, shotsFired) * 2 + 3);
            } else if (holdingDeathSign) {
                // The first argument is the hand ordinal, fixed here at 0 (main hand). Action 2 is
                // distinct from click (0) and detonate (1).
                PacketDistributor.sendToServer(
                        new DeathSignActionPayload(InteractionHand.MAIN_HAND.ordinal(), DeathSignActionPayload.ACTION_KNELL));
                DashClientAnimations.playPointGesture(mc.player);

            } else if (wearingCape) {
                PacketDistributor.sendToServer(
                        new FlameCapePayload(FlameCapePayload.ACTION_SUMMON));
            }
        }

        // Hold-detect for the charge-up. We fire DashActionPayload mode 0 on the
        // leading edge; on release we send mode 1 with the chargeTicks counter.
        if (shouldTrackAttack && !attackWasDown) {
            // Sent at the start of every hold, even one that never becomes a charge. The counters
            // restart so a new hold can't inherit old ticks.
            PacketDistributor.sendToServer(
                    new DashActionPayload(DashActionPayload.ACTION_ATTACK, 0));
            chargeTicks = 0;
            charging = false;
        }

        if (shouldTrackAttack) {
            // Only treat the hold as a charge once sneak is held.
            if (mc.player.isShiftKeyDown()) charging = true;
            // At 400 ticks the counter stops and particles and chimes stop with it. The value sent
            // on release never exceeds 400.
            if (charging && chargeTicks < MAX_TRACKED_CHARGE) {
                chargeTicks++;
                spawnChargeParticles(mc, chargeTicks);
            }
        } else if (attackWasDown) {
            // A hold without sneak sends only mode 0 and never mode 1.
            if (charging && chargeTicks > 0) {
                PacketDistributor.sendToServer(
                        new DashActionPayload(DashActionPayload.ACTION_SLASH, chargeTicks));
            }
            chargeTicks = 0;
            charging = false;
        }

        // Must run after both branches so the next tick sees this tick's state as the previous
        // one.
        attackWasDown = shouldTrackAttack;
    }

    private static void spawnChargeParticles(Minecraft mc, int charge) {
        if (mc.player == null || mc.level == null) return;
        // Particles appear only on even charge ticks.
        if (charge % 2 != 0) return;            // throttle particle spawn
        // 0.45 rad per tick at two ticks per particle puts each spark 0.9 rad further round. That
        // is about 7 sparks per circle, one circle every 14 ticks.
        double angle = charge * 0.45;          // sweep around the player
        double radius = 0.9;
        double xoff = mc.player.getX() + Math.cos(angle) * radius;
        double zoff = mc.player.getZ() + Math.sin(angle) * radius;
        mc.level.addParticle(ParticleTypes.ELECTRIC_SPARK,
                xoff, mc.player.getY() + 1.0, zoff,
                0.0, 0.02, 0.0);
        // A chime every 10 ticks. Pitch is 0.9 at tick 10 and 1.4 from tick 60 on, since the
        // charge is capped at 60 in the formula.
        if (charge % 10 == 0) {
            // Pitch climbs as charge builds.
            float pitch = 0.8f + Math.min(charge, 60) * 0.01f;
            mc.level.playLocalSound(mc.player.getX(), mc.player.getY(), mc.player.getZ(),
                    SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.7f, pitch, false);
        }
    }

    /**
     * 0 whenever no charge is in progress. Never above MAX_TRACKED_CHARGE.
     */
    public static int getChargeTicks() { return chargeTicks; }

    private static void reset() {
        attackWasDown = false;
        charging = false;
        chargeTicks = 0;
    }
}
