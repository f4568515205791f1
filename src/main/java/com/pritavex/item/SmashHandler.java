/*
 * Runs two server-side melee attacks for a held item, with the tuning values read from Config on
 * each call. perform turns how long the item was held into a charge from 0 to 1 and traces a line
 * from the eye out to a reach that grows with that charge. At the block hit, or at the end of the
 * reach, it damages and pushes nearby living entities and may break blocks. It then spawns
 * particles, plays sounds and sends a screen-shake payload, and finally swings the main hand and
 * wears the stack. homeRun checks the held item and its cooldown, then hits every living entity in
 * a wide horizontal arc ahead of the player and plays its own effects.
 */
package com.pritavex.item;

import com.pritavex.BTMI;
import com.pritavex.Config;
import com.pritavex.network.ShakePayload;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public final class SmashHandler {

    /**
     * Reach and hit radius grow linearly with charge: at full charge the reach is 3 + 3 = 6 blocks
     * and the hit radius is 2 + 2.5 = 4.5 blocks.
     */
    private static final double BASE_REACH = 3.0;
    private static final double CHARGE_REACH = 3.0;
    private static final double BASE_HIT_RADIUS = 2.0;
    private static final double CHARGE_HIT_RADIUS = 2.5;
    /**
     * Only perform's shake uses this range; homeRun sends its shake within a fixed 40 blocks.
     */
    private static final double SHAKE_RANGE = 48.0;

    private SmashHandler() {}

    public static void perform(ServerLevel level, Player player, ItemStack stack, int heldTicks) {
        int minTicks = Config.MIN_CHARGE_TICKS.get();
        // Forcing max to at least min + 1 keeps the divisor positive. For example, with min 10,
        // max 30 and 20 ticks held, the charge is 10 / 20 = 0.5. A hold shorter than min clamps to
        // 0, and one longer than max clamps to 1.
        int maxTicks = Math.max(minTicks + 1, Config.MAX_CHARGE_TICKS.get());
        float charge = Mth.clamp((heldTicks - minTicks) / (float) (maxTicks - minTicks), 0.0F, 1.0F);

        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        double reach = BASE_REACH + CHARGE_REACH * charge;
        // The trace stops on block collision shapes and passes through fluids.
        ClipContext ctx = new ClipContext(eye, eye.add(look.scale(reach)),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player);
        BlockHitResult hit = level.clip(ctx);

        boolean blockHit = hit.getType() == HitResult.Type.BLOCK;
        // On a miss the centre is the end of the trace in mid-air, so entities can still be hit
        // but no blocks are broken.
        Vec3 center = blockHit ? hit.getLocation() : eye.add(look.scale(reach));

        // Entities are damaged before any blocks in range are destroyed.
        damageEntities(level, player, center, look, charge);

        if (blockHit && Config.BREAK_BLOCKS.get()) {
            double radius = Mth.lerp(charge, Config.MIN_CHARGE_RADIUS.get(), Config.MAX_CHARGE_RADIUS.get());
            destroyBlocks(level, player, center, radius);
        }

        spawnShockwave(level, center, look, charge);
        playSounds(level, center, charge);
        sendScreenShake(level, center, charge);

        player.swing(InteractionHand.MAIN_HAND, true);
        // Costs one point of durability per smash, whatever the charge and whether anything was
        // hit.
        stack.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
    }

    /**
     * Horizontal sweep in front of the player that damages and launches every target within the arc.
     */
    public static void homeRun(ServerLevel level, ServerPlayer player) {
        ItemStack stack = player.getMainHandItem();
        // Returns without starting a cooldown when the wrong item is held or the item is still
        // cooling down.
        if (!stack.is(BTMI.EXCLAMATION_MARK.get()) || player.getCooldowns().isOnCooldown(stack.getItem())) {
            return;
        }
        // The cooldown starts before any target is checked, so it applies even when the sweep hits
        // nothing.
        player.getCooldowns().addCooldown(stack.getItem(), Config.EXCLAMATION_HOMERUN_COOLDOWN.get());

        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 flat = new Vec3(look.x, 0.0, look.z);
        // When looking straight up or down the horizontal look is nearly zero and cannot be
        // normalized, so the sweep falls back to facing +Z.
        if (flat.lengthSqr() < 1.0e-6) {
            flat = new Vec3(0.0, 0.0, 1.0);
        }
        flat = flat.normalize();

        double radius = Config.EXCLAMATION_HOMERUN_RADIUS.get();
        // cos 80° is about 0.17, so a target passes if it lies within 80° either side of the flat
        // look, a 160° arc.
        double cosHalfArc = Math.cos(Math.toRadians(80.0));
        float damage = Config.EXCLAMATION_HOMERUN_DAMAGE.get().floatValue();
        double knockback = Config.EXCLAMATION_HOMERUN_KNOCKBACK.get();

        // The box reaches radius blocks sideways and 3 up and down. The distance check below then
        // trims it to a sphere measured eye to eye.
        AABB box = player.getBoundingBox().inflate(radius, 3.0, radius);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != player && e.isAlive())) {
            Vec3 toTarget = target.getEyePosition().subtract(eye);
            if (toTarget.length() > radius) continue;
            Vec3 dir = new Vec3(toTarget.x, 0.0, toTarget.z);
            // A target directly above or below the player takes the flat look as its direction, so
            // it always passes the arc test.
            if (dir.lengthSqr() < 1.0e-6) {
                dir = flat;
            }
            dir = dir.normalize();
            if (dir.dot(flat) < cosHalfArc) continue;

            // Clearing invulnerableTime lets the hit land even if the target was damaged a moment
            // ago.
            target.invulnerableTime = 0;
            target.hurt(level.damageSources().playerAttack(player), damage);
            // Lift is a fixed 1.1 whatever the distance. hurtMarked then flags the new velocity so
            // it is sent to clients.
            target.push(dir.x * knockback, 1.1, dir.z * knockback);
            target.hurtMarked = true;
            level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0, target.getZ(),
                    16, 0.35, 0.35, 0.35, 0.28);
            level.sendParticles(ParticleTypes.SMOKE, target.getX(), target.getY() + 0.8, target.getZ(),
                    8, 0.3, 0.3, 0.3, 0.02);
        }

        spawnHomeRunEffects(level, player, eye, flat, radius);
    }

    /**
     * Here look is the normalized horizontal direction, and right is that direction turned 90° in
     * the horizontal plane.
     */
    private static void spawnHomeRunEffects(ServerLevel level, ServerPlayer player, Vec3 eye, Vec3 look, double radius) {
        Vec3 right = new Vec3(-look.z, 0.0, look.x);
        Vec3 origin = eye.add(0.0, -0.35, 0.0);
        // Draws three arcs at 0.55, 0.75 and 0.95 of the radius, raised 0, 0.28 and 0.56 blocks.
        for (int arc = 0; arc < 3; arc++) {
            double arcRadius = radius * (0.55 + arc * 0.2);
            double yBias = arc * 0.28;
            int samples = 36;
            for (int i = 0; i <= samples; i++) {
                // t runs from -82° to +82° over 37 samples, slightly wider than the 80° damage
                // arc. A crit is added on every third sample, 13 per arc.
                double t = -82.0 + (164.0 * (i / (double) samples));
                double radians = Math.toRadians(t);
                Vec3 sweep = look.scale(Math.cos(radians)).add(right.scale(Math.sin(radians)));
                Vec3 pos = origin.add(sweep.scale(arcRadius)).add(0.0, yBias, 0.0);
                level.sendParticles(ParticleTypes.SWEEP_ATTACK, pos.x, pos.y, pos.z, 1, 0.0, 0.0, 0.0, 0.0);
                if (i % 3 == 0) {
                    level.sendParticles(ParticleTypes.CRIT, pos.x, pos.y, pos.z, 1, 0.0, 0.0, 0.0, 0.03);
                }
            }
        }
        // Two ground rings of 40 particles each, at radius 1.8 and 3.2 around the player's feet.
        for (int ring = 0; ring < 2; ring++) {
            double r = 1.8 + ring * 1.4;
            for (int i = 0; i < 40; i++) {
                double a = i * (Math.PI * 2.0 / 40.0);
                level.sendParticles(ring == 0 ? ParticleTypes.CLOUD : ParticleTypes.POOF,
                        player.getX() + Math.cos(a) * r, player.getY() + 0.12, player.getZ() + Math.sin(a) * r,
                        1, 0.0, 0.02, 0.0, 0.01);
            }
        }
        level.sendParticles(ParticleTypes.FLASH, origin.x + look.x * 1.2, origin.y, origin.z + look.z * 1.2,
                1, 0.0, 0.0, 0.0, 0.0);
        level.sendParticles(ParticleTypes.SWEEP_ATTACK, origin.x + look.x * 2.0, origin.y, origin.z + look.z * 2.0,
                6, 0.6, 0.2, 0.6, 0.0);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP,
                SoundSource.PLAYERS, 1.6F, 0.65F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.PLAYERS, 1.0F, 1.45F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS, 0.7F, 1.7F);
        if (Config.SCREEN_SHAKE.get()) {
            // The shake is 85% of the configured strength and lasts 12.
            float strength = (float) (Config.SHAKE_STRENGTH.get() * 0.85);
            PacketDistributor.sendToPlayersNear(level, null, player.getX(), player.getY(), player.getZ(),
                    40.0,
                    new ShakePayload(player.getX(), player.getY(), player.getZ(), strength, 12));
        }
    }

    private static void damageEntities(ServerLevel level, Player player, Vec3 center, Vec3 look, float charge) {
        double radius = BASE_HIT_RADIUS + CHARGE_HIT_RADIUS * charge;
        // Damage is 8 times a multiplier taken between the configured minimum and maximum. With
        // multipliers of 1 and 3 at charge 0.5, that gives 8 × 2 = 16.
        double mult = Mth.lerp(charge, Config.MIN_CHARGE_DAMAGE_MULTIPLIER.get(), Config.MAX_CHARGE_DAMAGE_MULTIPLIER.get());
        float damage = 8.0F * (float) mult;

        AABB box = new AABB(center, center).inflate(radius);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, box,
                e -> e != player && e.isAlive());
        for (LivingEntity target : targets) {
            // Distance is measured to the target's feet position, not its eyes as in homeRun.
            Vec3 delta = target.position().subtract(center);
            double dist = delta.length();
            if (dist > radius) continue;

            // A target sitting exactly on the centre is pushed along the look instead of
            // normalizing a zero vector.
            Vec3 dir = dist < 0.0001 ? look : delta.normalize();
            double blast = 0.6 + 0.6 * charge;

            target.invulnerableTime = 0;
            target.hurt(level.damageSources().playerAttack(player), damage);
            // The horizontal push goes from 0.6 to 1.2 and the lift from 0.35 to 0.8 as charge
            // goes from 0 to 1.
            target.push(dir.x * blast, 0.35 + 0.45 * charge, dir.z * blast);
            target.hurtMarked = true;
        }
    }

    private static void destroyBlocks(ServerLevel level, Player player, Vec3 center, double radius) {
        // Scans a cube of side 2r + 1 and keeps only offsets inside the sphere. For example,
        // radius 2.3 gives r = 3 and radiusSq = 5.29.
        int r = Mth.ceil(radius);
        double radiusSq = radius * radius;
        BlockPos origin = BlockPos.containing(center);
        boolean drop = Config.DROP_BLOCKS.get();
        int budget = Config.MAX_BLOCKS_BROKEN.get();
        int destroyed = 0;

        // The budget is checked in all three loop conditions, so the scan stops as soon as it is
        // used up. Positions are visited with x lowest first, then y, then z.
        for (int x = -r; x <= r && destroyed < budget; x++) {
            for (int y = -r; y <= r && destroyed < budget; y++) {
                for (int z = -r; z <= r && destroyed < budget; z++) {
                    if (x * x + y * y + z * z > radiusSq) continue;
                    BlockPos pos = origin.offset(x, y, z);
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) continue;
                    // A negative destroy speed marks a block as unbreakable, so it is left in
                    // place.
                    if (state.getDestroySpeed(level, pos) < 0.0F) continue;
                    // Only blocks that destroyBlock reports as removed count against the budget.
                    if (level.destroyBlock(pos, drop, player)) {
                        destroyed++;
                    }
                }
            }
        }
    }

    private static void spawnShockwave(ServerLevel level, Vec3 center, Vec3 look, float charge) {
        level.sendParticles(ParticleTypes.EXPLOSION, center.x, center.y, center.z, 1, 0.0, 0.0, 0.0, 0.0);

        // When the look is almost vertical, crossing it with up would give a near-zero vector, so
        // the x axis is used instead.
        Vec3 axis = Math.abs(look.y) > 0.99 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0);
        Vec3 u = look.cross(axis).normalize();
        // u and v are unit vectors perpendicular to the look, so the ring is drawn facing along
        // the line of the swing.
        Vec3 v = u.cross(look).normalize();

        // From charge 0 to 1, the ring grows from 24 to 48 particles and its radius from 0.8 to
        // 3.0.
        int steps = 24 + Mth.floor(charge * 24.0F);
        double ringRadius = 0.8 + 2.2 * charge;
        for (int i = 0; i < steps; i++) {
            double angle = Math.PI * 2.0 * i / steps;
            Vec3 offset = u.scale(Math.cos(angle)).add(v.scale(Math.sin(angle)));
            Vec3 pos = center.add(offset.scale(ringRadius));
            level.sendParticles(ParticleTypes.CLOUD, pos.x, pos.y, pos.z, 1, 0.0, 0.0, 0.0, 0.02);
            if (i % 2 == 0) {
                level.sendParticles(ParticleTypes.CRIT, pos.x, pos.y, pos.z, 1, 0.0, 0.0, 0.0, 0.05);
            }
        }

        // Between 15 and 45 poof and crit particles, scaled by charge.
        int puff = 15 + Mth.floor(charge * 30.0F);
        level.sendParticles(ParticleTypes.POOF, center.x, center.y, center.z, puff, 0.6, 0.4, 0.6, 0.05);
        level.sendParticles(ParticleTypes.CRIT, center.x, center.y, center.z, puff, 0.8, 0.6, 0.8, 0.15);
    }

    private static void playSounds(ServerLevel level, Vec3 center, float charge) {
        // The heavy smash pitch rises from 0.8 to 1.1 and the explosion pitch from 0.7 to 0.9 as
        // the charge grows.
        float pitch = 0.8F + 0.3F * charge;
        level.playSound(null, center.x, center.y, center.z,
                SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.PLAYERS, 1.4F, pitch);
        level.playSound(null, center.x, center.y, center.z,
                SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 0.9F, 0.7F + 0.2F * charge);
    }

    private static void sendScreenShake(ServerLevel level, Vec3 center, float charge) {
        if (!Config.SCREEN_SHAKE.get()) return;
        // Strength goes from 40% to 100% of the configured value, and duration from 10 to 22, as
        // charge goes from 0 to 1.
        float strength = (float) (Config.SHAKE_STRENGTH.get() * (0.4 + 0.6 * charge));
        int duration = 10 + Mth.floor(charge * 12.0F);
        PacketDistributor.sendToPlayersNear(level, null, center.x, center.y, center.z, SHAKE_RANGE,
                new ShakePayload(center.x, center.y, center.z, strength, duration));
    }
}
