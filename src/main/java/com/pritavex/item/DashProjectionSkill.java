/*
 * Tracks each player's hit charge in a server-wide map and spends a full charge on a burst of
 * ProjectionPortal entities. addCharge(), called from DashItem.hurtEnemy(), counts up to
 * REQUIRED_HITS and syncs each new value to that player's client. tryActivate() checks the held
 * item and the charge, then resets and syncs zero. activate() then spawns the portals, sounds,
 * shockwave rings and cast animation.
 */
package com.pritavex.item;

import com.pritavex.BTMI;
import com.pritavex.entity.ProjectionPortal;
import com.pritavex.entity.ProjectionShockwave;
import com.pritavex.network.DashChargePayload;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * 光弹投影技：每次近战命中 +1 充能，满 10 次后召唤 6 个投影。
 */
public final class DashProjectionSkill {
    public static final int REQUIRED_HITS = 10;

    private static final double LANE_SPREAD = 5.0;
    private static final double HEIGHT_SPREAD = 1.6;
    private static final double DEPTH_SPREAD = 2.5;

    /**
     * Keyed by player UUID so the count survives item swaps; a player with no entry reads as zero.
     */
    private static final Map<UUID, Integer> CHARGES = new HashMap<>();

    private DashProjectionSkill() {
    }

    public static void addCharge(ServerPlayer player) {
        int current = CHARGES.getOrDefault(player.getUUID(), 0);
        // At the cap nothing is written or sent, so extra hits while full send no packets.
        if (current >= REQUIRED_HITS) return;
        int next = current + 1;
        CHARGES.put(player.getUUID(), next);
        PacketDistributor.sendToPlayer(player, new DashChargePayload(next));
    }

    public static int charge(ServerPlayer player) {
        return CHARGES.getOrDefault(player.getUUID(), 0);
    }

    public static void tryActivate(ServerPlayer player) {
        // Without the Dash item in the main hand this returns silently, with no failure sound.
        if (!player.getMainHandItem().is(BTMI.DASH.get())) {
            return;
        }
        if (charge(player) < REQUIRED_HITS) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS, 0.7F, 1.4F);
            return;
        }
        // The charge is cleared and synced before anything spawns.
        CHARGES.put(player.getUUID(), 0);
        PacketDistributor.sendToPlayer(player, new DashChargePayload(0));
        activate(player);
    }

    private static void activate(ServerPlayer player) {
        ServerLevel level = (ServerLevel) player.level();
        Vec3 forward = player.getLookAngle();
        Vec3 eye = player.getEyePosition();

        // Aims at the first block within 40 blocks, or at a point 40 blocks along the look if
        // nothing is hit; every portal shares this target.
        HitResult hit = player.pick(40.0, 1.0F, false);
        Vec3 targetPoint = hit.getType() == HitResult.Type.MISS
                ? eye.add(forward.scale(40.0))
                : hit.getLocation();

        Vec3 right = forward.cross(new Vec3(0, 1, 0));
        if (right.lengthSqr() < 1.0E-6) {
            right = new Vec3(1, 0, 0);
        }
        right = right.normalize();
        Vec3 base = eye.add(forward.scale(-2.4)).add(0, 1.9, 0);

        List<Integer> lanes = new ArrayList<>(ProjectionPortal.PORTAL_COUNT);
        for (int i = 0; i < ProjectionPortal.PORTAL_COUNT; i++) lanes.add(i);
        // Fisher–Yates shuffle: each lane lands in a random slot, so portals that open in spawn
        // order i sit in a random side-to-side order.
        for (int i = lanes.size() - 1; i > 0; i--) {
            Collections.swap(lanes, i, level.random.nextInt(i + 1));
        }

        double laneWidthStep = (LANE_SPREAD * 2.0) / ProjectionPortal.PORTAL_COUNT;

        for (int i = 0; i < ProjectionPortal.PORTAL_COUNT; i++) {
            int lane = lanes.get(i);
            // Lanes split the 10-block width evenly; with six portals the step is about 1.67 and
            // lane 0 centres at -4.17. The jitter of at most a quarter step each way keeps
            // neighbouring portals from overlapping.
            double lateral = -LANE_SPREAD + laneWidthStep * (lane + 0.5)
                    + (level.random.nextDouble() - 0.5) * laneWidthStep * 0.5;
            double vertical = (level.random.nextDouble() - 0.5) * HEIGHT_SPREAD * 2.0;
            // Each portal is pushed 0 to 2.5 blocks further back along the look and shifted up to
            // 1.6 blocks up or down.
            double depth = -level.random.nextDouble() * DEPTH_SPREAD;
            Vec3 pos = base
                    .add(right.scale(lateral))
                    .add(forward.scale(depth))
                    .add(0, vertical, 0);
            // The last argument delays each portal's opening by its spawn index times
            // OPEN_INTERVAL, independent of its lane.
            level.addFreshEntity(new ProjectionPortal(level, pos, targetPoint, i,
                    player.getUUID(), i * ProjectionPortal.OPEN_INTERVAL));
        }

        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS, 1.2F, 0.7F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.EVOKER_CAST_SPELL,
                SoundSource.PLAYERS, 1.4F, 0.6F);

        // 玩家脚下的大型冲击环
        level.addFreshEntity(new ProjectionShockwave(level, player.position().add(0, 0.05, 0), 4.5F, true));
        // 玩家身后上方的施法环
        level.addFreshEntity(new ProjectionShockwave(level, base, 2.4F, false));
        // 命中点处的次级冲击环
        if (hit.getType() != HitResult.Type.MISS) {
            level.addFreshEntity(new ProjectionShockwave(level, targetPoint, 2.2F, false));
        }

        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        if (patch != null) {
            patch.playAnimationSynchronized(Animations.EVOKER_CAST_SPELL, 0.0F);
        }
    }
}
