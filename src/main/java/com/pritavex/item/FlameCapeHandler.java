/*
 * Holds the two server-side Flame Cape actions, and each does nothing unless the chest slot holds
 * the cape. summon spawns a ring of six player-owned butterflies, unless an owned butterfly is
 * already inside the orbit search box. strike picks a target and points every owned butterfly
 * within strike range at it. It first tries the living entity under the crosshair within 24
 * blocks, then falls back to the nearest living entity in range. Butterflies are found each time
 * by a box search filtered on ownership; nothing is kept between calls.
 */
package com.pritavex.item;

import com.pritavex.BTMI;
import com.pritavex.entity.FlameButterfly;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** Flame Cape skills: summon a ring of butterflies, then send them at a target. */
public final class FlameCapeHandler {

    private static final int BUTTERFLIES = 6;
    /**
     * Used both as the look-ray length and as the inflation of every strike search box.
     */
    private static final double STRIKE_RANGE = 24.0;
    /**
     * Orbiting butterflies stay within about 3.3 blocks of the owner, so this box finds only those
     * still orbiting, not ones already flying off to a target.
     */
    private static final double ORBIT_SEARCH = 6.0;

    private FlameCapeHandler() {}

    public static void summon(ServerPlayer player) {
        if (!wearing(player)) {
            return;
        }
        ServerLevel level = (ServerLevel) player.level();
        // Any owned butterfly this close blocks a new ring, so repeated presses do not stack
        // rings.
        if (!butterflies(level, player, ORBIT_SEARCH).isEmpty()) {
            return;
        }
        for (int i = 0; i < BUTTERFLIES; i++) {
            // Angles are i·2π/6, so the six butterflies start 60 degrees apart: 0, π/3, 2π/3 and
            // on round the circle. The index is passed too.
            level.addFreshEntity(new FlameButterfly(level, player, i * Math.PI * 2.0 / BUTTERFLIES, i));
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.EVOKER_CAST_SPELL, SoundSource.PLAYERS, 0.8F, 1.4F);
    }

    public static void strike(ServerPlayer player) {
        if (!wearing(player)) {
            return;
        }
        ServerLevel level = (ServerLevel) player.level();
        Vec3 eye = player.getEyePosition();
        AABB area = player.getBoundingBox().inflate(STRIKE_RANGE);
        EntityHitResult looked = ProjectileUtil.getEntityHitResult(level, player, eye,
                eye.add(player.getLookAngle().scale(STRIKE_RANGE)), area,
                e -> e instanceof LivingEntity living && living.isAlive() && e != player);
        Entity target = looked != null ? looked.getEntity() : null;
        if (target == null) {
            // Nothing under the crosshair: fall back to the nearest living entity in range.
            double best = STRIKE_RANGE;
            for (LivingEntity living : level.getEntitiesOfClass(LivingEntity.class, area,
                    e -> e != player && e.isAlive())) {
                double distance = living.position().distanceTo(player.position());
                if (distance <= best) {
                    best = distance;
                    target = living;
                }
            }
        }
        if (target == null) {
            return;
        }
        // This uses the wider strike box rather than the orbit box, so butterflies already flying
        // at an earlier target are retargeted as well.
        for (FlameButterfly butterfly : butterflies(level, player, STRIKE_RANGE)) {
            butterfly.setTargetEntity(target);
        }
    }

    private static boolean wearing(ServerPlayer player) {
        return player.getItemBySlot(EquipmentSlot.CHEST).is(BTMI.FLAME_CAPE.get());
    }

    private static List<FlameButterfly> butterflies(ServerLevel level, ServerPlayer player, double radius) {
        return level.getEntitiesOfClass(FlameButterfly.class, player.getBoundingBox().inflate(radius),
                butterfly -> butterfly.isOwnedBy(player));
    }
}
