/*
 * Runs three server-side weapon abilities: a ground slash along the caster's flattened look
 * direction, a spear thrust that fires a few ticks after the key press, and a combined ritual that
 * lifts, cuts and then spears every nearby creature. The instant abilities check the held item and
 * cooldown, then hit targets with simple geometric tests before spawning particles, sounds and
 * screen shake. Delayed work is kept in two static maps keyed by player UUID: THRUSTS counts ticks
 * down to castThrust, and RITUALS holds one Ritual per caster. onServerTick advances both maps
 * after every server tick. A ritual moves through levitate, windup, charge and finished, and its
 * entry is removed with gravity restored once it finishes or its caster is gone.
 */
package com.pritavex.item;

import com.pritavex.BTMI;
import com.pritavex.Config;
import com.pritavex.entity.GroundCrack;
import com.pritavex.entity.RedLine;
import com.pritavex.entity.SpearBeam;
import com.pritavex.network.ShakePayload;
import com.pritavex.weapon.ModAnimations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

/**
 * The bus subscription is what makes onServerTick run; without it, queued thrusts and rituals
 * would never advance.
 */
@EventBusSubscriber(modid = "btmi")
public final class DualWeaponHandler {
    /**
     * Phase 0 levitates while age is 1 to 34, so targets are pushed up for 34 ticks (about 34 ×
     * 0.075 ≈ 2.5 blocks) and the switch to windup happens at age 35.
     */
    private static final int LEVITATE_TICKS = 34;
    /**
     * During windup, phaseTick runs from 1 to 24: the lines appear at 1, the slash animation
     * starts at 18 and the damage lands at 24.
     */
    private static final int WINDUP_TICKS = 24;
    /**
     * The charge phase fires the spear when phaseTick reaches 40, so progress = phaseTick / 40
     * goes from 0 to 1.
     */
    private static final int CHARGE_TICKS = 40;
    /**
     * Serves as both the thrust countdown (the cast happens on the 8th tick handler after the
     * press) and the charge lead-in, where phaseTick starts at -8 and counts up through -7 to -1
     * before the charge visuals begin at 0.
     */
    private static final int CHARGE_DELAY = 8;

    /**
     * Upward velocity that is rewritten onto each target every levitate tick, so the rise speed
     * stays constant.
     */
    private static final double LEVITATE_SPEED = 0.075D;

    /**
     * At most one ritual per caster; strikethrough refuses to start a second, and onServerTick
     * removes the entry when the phase reaches 3 or the caster is gone.
     */
    private static final Map<UUID, Ritual> RITUALS = new HashMap<>();
    /**
     * Value is the number of handler ticks left before castThrust runs; a key present here blocks
     * another slashThrust by the same player.
     */
    private static final Map<UUID, Integer> THRUSTS = new HashMap<>();

    private DualWeaponHandler() {
    }

    /**
     * Works with the sign in either hand; the cooldown is set before any hit is tested. The hit
     * area is a horizontal strip from the caster's feet: along the strip up to radius + 3.5
     * blocks, half-width 1.5 blocks, and within 3 blocks vertically. Example: with radius 5 the
     * length is 8.5, so a target 4 blocks ahead and 1 block to the side is hit, while one 2 blocks
     * to the side is not.
     */
    public static void equalSlash(ServerPlayer player) {
        boolean main = player.getMainHandItem().is(BTMI.EQUAL_SIGN.get());
        boolean off = player.getOffhandItem().is(BTMI.EQUAL_SIGN.get());
        if (!main && !off)
            return;
        if (player.getCooldowns().isOnCooldown(BTMI.EQUAL_SIGN.get()))
            return;

        player.getCooldowns().addCooldown(BTMI.EQUAL_SIGN.get(), Config.EQUAL_SLASH_COOLDOWN.get());

        ServerLevel level = (ServerLevel) player.level();
        Vec3 look = player.getLookAngle();
        // The vertical part of the look is dropped so the slash stays along the ground; looking
        // straight up or down leaves an almost zero vector, so +Z is used rather than normalizing
        // it.
        Vec3 dir = new Vec3(look.x, 0.0D, look.z);
        if (dir.lengthSqr() < 1.0E-6D) {
            dir = new Vec3(0.0D, 0.0D, 1.0D);
        }
        dir = dir.normalize();

        double length = Config.EQUAL_SLASH_RADIUS.get() + 3.5D;
        double halfWidth = 1.5D;
        float damage = Config.EQUAL_SLASH_DAMAGE.get().floatValue();
        Vec3 origin = player.position();

        // The box is only a coarse prefilter that also takes in things behind the player; the
        // strip test below decides the real hits.
        List<LivingEntity> hit = level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(length + 1.0D, 3.0D, length + 1.0D),
                entity -> entity != player && entity.isAlive());

        for (LivingEntity target : hit) {
            Vec3 delta = target.position().subtract(origin);
            Vec3 flatDelta = new Vec3(delta.x, 0.0D, delta.z);
            // along is the signed distance ahead of the caster; a negative value means the target
            // is behind the caster.
            double along = flatDelta.dot(dir);
            if (along < 0.0D || along > length)
                continue;
            // Removing the forward part leaves the sideways offset from the strip's centre line.
            Vec3 perp = flatDelta.subtract(dir.scale(along));
            if (perp.length() > halfWidth || Math.abs(delta.y) > 3.0D)
                continue;
            // Clearing the hurt-immunity timer lets this hit land even if the target was damaged a
            // moment ago.
            target.invulnerableTime = 0;
            target.hurt(level.damageSources().playerAttack(player), damage);
            target.push(dir.x * 0.35D, 0.85D, dir.z * 0.35D);
            // Marks the velocity change so it is sent to clients and the knockback is visible.
            target.hurtMarked = true;
            level.sendParticles(ParticleTypes.CRIT,
                    target.getX(),
                    target.getY() + 1.0D,
                    target.getZ(),
                    14,
                    0.3D,
                    0.3D,
                    0.3D,
                    0.25D);
        }

        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        if (patch != null) {
            // If both hands hold the sign, the main-hand animation wins.
            patch.playAnimationSynchronized(
                    main ? Animations.VINDICATOR_SWING_AXE2 : ModAnimations.EQUAL_SLASH,
                    0.2F);
        }

        level.addFreshEntity(new GroundCrack(level, origin, dir, (float) length));

        double baseY = player.getY() + 0.12D;
        var dirt = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.DIRT.defaultBlockState());

        // Trail samples every 0.35 blocks from 0.6 out to the full length, starting past the
        // caster's own feet.
        for (double d = 0.6D; d <= length; d += 0.35D) {
            double px = origin.x + dir.x * d;
            double pz = origin.z + dir.z * d;
            level.sendParticles(ParticleTypes.SQUID_INK, px, baseY, pz, 2, 0.15D, 0.05D, 0.15D, 0.02D);
            level.sendParticles(
                    new DustParticleOptions(new Vector3f(0.7F, 0.02F, 0.05F), 1.4F),
                    px,
                    baseY + 0.05D,
                    pz,
                    2,
                    0.12D,
                    0.05D,
                    0.12D,
                    0.02D);
            // Only steps where round(d × 10) is a multiple of 3 get a sweep, for example d = 0.6
            // gives 6, so sweeps are sparser than the ink and dust.
            if (Math.round(d * 10.0D) % 3L == 0L) {
                level.sendParticles(ParticleTypes.SWEEP_ATTACK, px, baseY + 0.1D, pz, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }

        Vec3 end = origin.add(dir.scale(length));
        level.sendParticles(ParticleTypes.FLASH,
                origin.x + dir.x * 1.2D,
                baseY + 0.5D,
                origin.z + dir.z * 1.2D,
                1,
                0.0D,
                0.0D,
                0.0D,
                0.0D);
        level.sendParticles(ParticleTypes.SQUID_INK, end.x, baseY + 0.3D, end.z, 24, 0.4D, 0.3D, 0.4D, 0.06D);
        level.playSound(null, origin.x, origin.y, origin.z, SoundEvents.MACE_SMASH_GROUND_HEAVY, SoundSource.PLAYERS, 1.4F, 0.8F);
        level.playSound(null, end.x, end.y, end.z, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.8F, 1.2F);
        shake(level, end, 0.9F, 12);
    }

    /**
     * Only starts the thrust: it checks the item in either hand, the cooldown and that no thrust
     * is pending, then spends the cooldown and queues the hit. If the player is offline or dead
     * when the countdown ends, the thrust is dropped and the cooldown stays spent.
     */
    public static void slashThrust(ServerPlayer player) {
        boolean main = player.getMainHandItem().is(BTMI.SLASH.get());
        boolean off = player.getOffhandItem().is(BTMI.SLASH.get());
        if (!main && !off)
            return;
        if (player.getCooldowns().isOnCooldown(BTMI.SLASH.get()))
            return;
        if (THRUSTS.containsKey(player.getUUID()))
            return;

        player.getCooldowns().addCooldown(BTMI.SLASH.get(), Config.SLASH_THRUST_COOLDOWN.get());
        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        if (patch != null) {
            patch.playAnimationSynchronized(ModAnimations.SPEAR_CHARGE, 0.2F);
        }
        // Registering last means a failed check earlier never leaves a pending entry behind.
        THRUSTS.put(player.getUUID(), CHARGE_DELAY);
    }

    /**
     * Called from onServerTick once the countdown ends, so it uses the look direction at fire
     * time, not at the key press. A target is hit when its eye lies ahead of the caster's eye
     * within range and no more than 1.3 blocks from the aim ray, which is not flattened, so
     * vertical aim counts. Example: range 10, an enemy eye 6 blocks along the ray and 1 block off
     * it is hit, while 1.5 blocks off is missed.
     */
    private static void castThrust(ServerLevel level, ServerPlayer player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        double range = Config.SLASH_THRUST_RANGE.get();
        float damage = Config.SLASH_THRUST_DAMAGE.get().floatValue();
        Vec3 end = eye.add(look.scale(range));

        List<LivingEntity> enemies = level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(range),
                entity -> entity != player && entity.isAlive());

        for (LivingEntity enemy : enemies) {
            Vec3 rel = enemy.getEyePosition().subtract(eye);
            double proj = rel.dot(look);
            if (proj < 0.0D || proj > range)
                continue;
            // closest is the point on the ray nearest the enemy's eye, used to measure how far
            // off-axis it is.
            Vec3 closest = eye.add(look.scale(proj));
            if (enemy.getEyePosition().subtract(closest).length() > 1.3D)
                continue;
            enemy.invulnerableTime = 0;
            enemy.hurt(level.damageSources().playerAttack(player), damage);
            enemy.push(look.x * 0.7D, 0.35D, look.z * 0.7D);
            enemy.hurtMarked = true;
            level.sendParticles(ParticleTypes.CRIT,
                    enemy.getX(),
                    enemy.getY() + 1.0D,
                    enemy.getZ(),
                    12,
                    0.25D,
                    0.25D,
                    0.25D,
                    0.2D);
        }

        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        if (patch != null) {
            // The charge pose started in slashThrust is stopped explicitly before the throw
            // animation plays.
            patch.stopPlaying(ModAnimations.SPEAR_CHARGE);
            patch.playAnimationSynchronized(Animations.BIPED_JAVELIN_THROW, 0.15F);
        }

        // The line starts 0.6 blocks ahead of the eye so it does not begin inside the caster's
        // head.
        spawnRedLine(level, eye.add(look.scale(0.6D)), end, 1.2F, 24);
        level.sendParticles(ParticleTypes.FLASH,
                eye.x + look.x * 1.2D,
                eye.y + look.y * 1.2D,
                eye.z + look.z * 1.2D,
                1,
                0.0D,
                0.0D,
                0.0D,
                0.0D);
        level.sendParticles(ParticleTypes.SQUID_INK, end.x, end.y, end.z, 24, 0.5D, 0.5D, 0.5D, 0.08D);
        level.playSound(null, eye.x, eye.y, eye.z, SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 1.2F, 0.9F);
        level.playSound(null, end.x, end.y, end.z, SoundEvents.TRIDENT_HIT_GROUND, SoundSource.PLAYERS, 1.0F, 1.1F);
        shake(level, end, 0.5F, 8);
    }

    /**
     * Needs the slash in the main hand and the sign in the off hand; swapped hands do nothing.
     * Both cooldowns must be clear, and both are set to the same value. The targets are fixed at
     * this moment: creatures that come into range later are never added.
     */
    public static void strikethrough(ServerPlayer player) {
        if (!player.getMainHandItem().is(BTMI.SLASH.get()) || !player.getOffhandItem().is(BTMI.EQUAL_SIGN.get())) {
            return;
        }
        if (player.getCooldowns().isOnCooldown(BTMI.EQUAL_SIGN.get())
                || player.getCooldowns().isOnCooldown(BTMI.SLASH.get())) {
            return;
        }
        if (RITUALS.containsKey(player.getUUID())) {
            return;
        }

        int cd = Config.DUAL_STRIKETHROUGH_COOLDOWN.get();
        player.getCooldowns().addCooldown(BTMI.EQUAL_SIGN.get(), cd);
        player.getCooldowns().addCooldown(BTMI.SLASH.get(), cd);

        ServerLevel level = (ServerLevel) player.level();
        Ritual ritual = new Ritual();
        double radius = Config.DUAL_STRIKETHROUGH_RADIUS.get();
        // inflate gives a cube, so things in its corners, up to about radius × 1.73 away, are
        // included too.
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(radius),
                entity -> entity != player && entity.isAlive());

        for (LivingEntity target : targets) {
            ritual.targets.add(target.getUUID());
            // Gravity stays off for the whole ritual; restoreGravity turns it back on when the
            // entry is removed.
            target.setNoGravity(true);
            target.setDeltaMovement(0.0D, 0.02D, 0.0D);
            target.hurtMarked = true;
        }
        // From here on, onServerTick advances this ritual on each post-tick event.
        RITUALS.put(player.getUUID(), ritual);
        level.playSound(null,
                player.getX(),
                player.getY(),
                player.getZ(),
                SoundEvents.WARDEN_SONIC_CHARGE,
                SoundSource.PLAYERS,
                1.2F,
                0.7F);
        level.playSound(null,
                player.getX(),
                player.getY(),
                player.getZ(),
                SoundEvents.BEACON_ACTIVATE,
                SoundSource.PLAYERS,
                0.8F,
                0.6F);
        level.sendParticles(ParticleTypes.FLASH, player.getX(), player.getY() + 1.0D, player.getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    /**
     * Runs after every server tick. Thrust countdowns are handled before ritual phases, so a
     * thrust and a ritual that complete on the same tick fire in that order.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Cheap exit for the common case when no ability is pending.
        if (RITUALS.isEmpty() && THRUSTS.isEmpty()) {
            return;
        }

        MinecraftServer server = event.getServer();

        if (!THRUSTS.isEmpty()) {
            // An explicit iterator is needed to remove finished entries while looping; castThrust
            // never touches THRUSTS, so the loop is not disturbed.
            Iterator<Map.Entry<UUID, Integer>> thrustIterator = THRUSTS.entrySet().iterator();
            while (thrustIterator.hasNext()) {
                Map.Entry<UUID, Integer> entry = thrustIterator.next();
                int remaining = entry.getValue() - 1;
                // The entry is removed before casting, so a cast that throws cannot leave it stuck
                // at zero.
                if (remaining <= 0) {
                    thrustIterator.remove();
                    // A lookup that fails, for example because the player logged out, drops the
                    // thrust without effect.
                    ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
                    if (player != null && player.isAlive()) {
                        castThrust((ServerLevel) player.level(), player);
                    }
                } else {
                    entry.setValue(remaining);
                }
            }
        }

        if (RITUALS.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<UUID, Ritual>> iterator = RITUALS.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Ritual> entry = iterator.next();
            ServerPlayer player = server.getPlayerList().getPlayer(entry.getKey());
            Ritual ritual = entry.getValue();
            // A caster who has logged out has no level to search, so every level is searched.
            if (player == null || !player.isAlive()) {
                for (ServerLevel level : server.getAllLevels()) {
                    restoreGravity(level, ritual);
                }
                iterator.remove();
                continue;
            }

            // From here on, targets are looked up only in the caster's current level.
            ServerLevel level = (ServerLevel) player.level();
            // age advances only while phase 0 decides the switch; the later phases count with
            // phaseTick instead.
            ritual.age++;

            switch (ritual.phase) {
                case 0 -> {
                    if (ritual.age <= LEVITATE_TICKS) {
                        tickLevitate(level, ritual);
                    } else {
                        // The tick that switches phase does no levitation; it freezes the targets
                        // and picks line directions in prepareLines.
                        ritual.phase = 1;
                        ritual.phaseTick = 0;
                        prepareLines(level, player, ritual);
                    }
                }
                case 1 -> {
                    // Incremented before the call, so the first windup tick sees phaseTick 1,
                    // which tickWindup relies on to spawn the lines exactly once.
                    ritual.phaseTick++;
                    tickWindup(level, player, ritual);
                }
                case 2 -> {
                    ritual.phaseTick++;
                    tickCharge(level, player, ritual);
                }
                // Phase 3 needs no per-tick work; it is set inside tickWindup or tickCharge during
                // this same pass and handled just below.
                default -> {
                }
            }

            // A finished ritual is cleared in the same tick it reaches phase 3, so no extra idle
            // tick runs.
            if (ritual.phase == 3) {
                restoreGravity(level, ritual);
                iterator.remove();
            }
        }
    }

    /**
     * Targets are found by UUID in the caster's level; any missing or dead target is skipped for
     * that tick, and its velocity is otherwise rewritten each time so drag never slows the rise.
     */
    private static void tickLevitate(ServerLevel level, Ritual ritual) {
        for (UUID uuid : ritual.targets) {
            Entity entity = level.getEntities().get(uuid);
            if (!(entity instanceof LivingEntity target) || !target.isAlive()) {
                continue;
            }
            target.setDeltaMovement(0.0D, LEVITATE_SPEED, 0.0D);
            target.hurtMarked = true;
            level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                    target.getX(),
                    target.getY(),
                    target.getZ(),
                    2,
                    0.25D,
                    0.15D,
                    0.25D,
                    0.02D);
            level.sendParticles(
                    new DustParticleOptions(new Vector3f(0.65F, 0.03F, 0.08F), 1.2F),
                    target.getX(),
                    target.getY() + 0.5D,
                    target.getZ(),
                    2,
                    0.2D,
                    0.4D,
                    0.2D,
                    0.01D);
        }
    }

    /**
     * Stops each target in mid-air (gravity is still off) and stores a line direction for it. The
     * direction points horizontally from the caster to the target, then gets a random vertical
     * tilt in [-0.175, 0.175) before it is normalized again. Example: a target due east with a
     * tilt of 0.1 gives about (0.995, 0.0995, 0). A target standing right over the caster falls
     * back to +X.
     */
    private static void prepareLines(ServerLevel level, ServerPlayer player, Ritual ritual) {
        for (UUID uuid : ritual.targets) {
            Entity entity = level.getEntities().get(uuid);
            if (!(entity instanceof LivingEntity target) || !target.isAlive()) {
                continue;
            }
            target.setDeltaMovement(Vec3.ZERO);
            target.hurtMarked = true;
            Vec3 dir = target.position().subtract(player.position());
            Vec3 flat = new Vec3(dir.x, 0.0D, dir.z);
            if (flat.lengthSqr() < 1.0E-6D) {
                flat = new Vec3(1.0D, 0.0D, 0.0D);
            }
            flat = flat.normalize().add(0.0D, (level.random.nextDouble() - 0.5D) * 0.35D, 0.0D).normalize();
            ritual.lineDirections.put(uuid, flat);
        }
        level.playSound(null,
                player.getX(),
                player.getY() + 1.0D,
                player.getZ(),
                SoundEvents.BEACON_ACTIVATE,
                SoundSource.PLAYERS,
                1.0F,
                0.8F);
    }

    /**
     * intensity ramps linearly over the windup, for example phaseTick 12 gives 0.5 and a shake
     * scale of 0.2 + 0.5 × 0.25 = 0.325, and it stays at 1 after that. Shakes come on ticks 4, 8
     * and so on up to 24, and tick 24 resolves the cut.
     */
    private static void tickWindup(ServerLevel level, ServerPlayer player, Ritual ritual) {
        float intensity = Math.min(1.0F, ritual.phaseTick / (float) WINDUP_TICKS);

        if (ritual.phaseTick == 1) {
            for (UUID uuid : ritual.targets) {
                Entity entity = level.getEntities().get(uuid);
                if (!(entity instanceof LivingEntity target) || !target.isAlive()) {
                    continue;
                }
                Vec3 center = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
                // Falls back to +X for a target that was not found when prepareLines ran but is
                // found now.
                Vec3 dir = ritual.lineDirections.getOrDefault(uuid, new Vec3(1.0D, 0.0D, 0.0D));
                // Two lines point opposite ways from the body centre along the stored direction,
                // forming one line through the target.
                level.addFreshEntity(new RedLine(level, center, dir, 3.2F));
                level.addFreshEntity(new RedLine(level, center, dir.scale(-1.0D), 3.2F));
            }
        }

        if (ritual.phaseTick == WINDUP_TICKS - 6) {
            ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
            if (patch != null) {
                patch.playAnimationSynchronized(ModAnimations.EQUAL_SLASH, 0.2F);
            }
        }

        if (ritual.phaseTick % 4 == 0) {
            shake(level, player.position(), 0.2F + intensity * 0.25F, 6);
        }

        if (ritual.phaseTick >= WINDUP_TICKS) {
            applyAxeDamage(level, player, ritual);
            // Kills are counted after the damage; isDead also counts targets that are no longer
            // found in the caster's level, so those count as kills as well.
            ritual.kills = (int) ritual.targets.stream().filter(uuid -> isDead(level, uuid)).count();
            // With no kills the ritual ends here and skips the spear charge entirely.
            if (ritual.kills <= 0) {
                ritual.phase = 3;
            } else {
                ritual.phase = 2;
                // Negative start time gives the charge its lead-in; see tickCharge.
                ritual.phaseTick = -CHARGE_DELAY;
                ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
                if (patch != null) {
                    patch.playAnimationSynchronized(ModAnimations.SPEAR_CHARGE, 0.3F);
                }
                level.playSound(null,
                        player.getX(),
                        player.getY(),
                        player.getZ(),
                        SoundEvents.WARDEN_SONIC_CHARGE,
                        SoundSource.PLAYERS,
                        1.2F,
                        1.2F);
                level.playSound(null,
                        player.getX(),
                        player.getY(),
                        player.getZ(),
                        SoundEvents.BEACON_ACTIVATE,
                        SoundSource.PLAYERS,
                        1.0F,
                        1.4F);
            }
        }
    }

    /**
     * Damages every live ritual target no matter where the caster is facing. The arc drawn
     * afterwards is purely visual, at head height (1.6 blocks) in front of the flattened look.
     */
    private static void applyAxeDamage(ServerLevel level, ServerPlayer player, Ritual ritual) {
        float damage = Config.DUAL_STRIKETHROUGH_DAMAGE.get().floatValue();

        for (UUID uuid : ritual.targets) {
            Entity entity = level.getEntities().get(uuid);
            if (!(entity instanceof LivingEntity target) || !target.isAlive()) {
                continue;
            }
            Vec3 center = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
            target.invulnerableTime = 0;
            target.hurt(level.damageSources().playerAttack(player), damage);
            level.sendParticles(ParticleTypes.FLASH, center.x, center.y, center.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            level.sendParticles(ParticleTypes.SQUID_INK, center.x, center.y, center.z, 18, 0.4D, 0.5D, 0.4D, 0.08D);
        }

        Vec3 look = player.getLookAngle();
        Vec3 dir = new Vec3(look.x, 0.0D, look.z);
        if (dir.lengthSqr() < 1.0E-6D) {
            dir = new Vec3(0.0D, 0.0D, 1.0D);
        }
        dir = dir.normalize();

        Vec3 from = player.position().add(0.0D, 1.6D, 0.0D);
        spawnArc(level, from, dir, 5.0D, 4, 0.6D);

        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.8F, 0.6F);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1.2F, 0.9F);
        shake(level, from, 1.0F, 14);
    }

    /**
     * Draws the spear charge at a spot in the caster's hand and throws the spear at phaseTick 40.
     * During the negative lead-in it only puffs particles around the body.
     */
    private static void tickCharge(ServerLevel level, ServerPlayer player, Ritual ritual) {
        if (ritual.phaseTick < 0) {
            Vec3 eye = player.position().add(0.0D, 1.0D, 0.0D);
            level.sendParticles(
                    new DustParticleOptions(new Vector3f(0.7F, 0.02F, 0.05F), 1.2F),
                    eye.x,
                    eye.y,
                    eye.z,
                    6,
                    0.8D,
                    0.5D,
                    0.8D,
                    0.02D);
            level.sendParticles(ParticleTypes.SQUID_INK, eye.x, eye.y, eye.z, 4, 0.6D, 0.4D, 0.6D, 0.02D);
            return;
        }

        Vec3 look = player.getLookAngle();
        Vec3 eye = player.getEyePosition();
        // right is the look crossed with up; looking straight up or down makes it nearly zero, so
        // +X is used instead.
        Vec3 right = look.cross(new Vec3(0.0D, 1.0D, 0.0D));
        if (right.lengthSqr() < 1.0E-6D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }
        right = right.normalize();
        // Tip sits 1 block ahead of the eye, 0.15 to the right and 0.25 down, roughly where the
        // hand is.
        Vec3 tip = eye.add(look.scale(1.0D)).add(right.scale(0.15D)).add(0.0D, -0.25D, 0.0D);

        float progress = ritual.phaseTick / (float) CHARGE_TICKS;
        // Ring radius shrinks from 0.8 to 0.2 as the charge fills, for example 0.5 at progress
        // 0.5.
        double pulse = 0.8D - Math.min(0.6D, progress * 0.6D);
        double spin = ritual.phaseTick * 0.7D;
        for (int i = 0; i < 6; i++) {
            // Six points 60° apart rotate 0.7 radians per tick; even indices also emit an END_ROD,
            // so three per tick.
            double angle = spin + i * (Math.PI / 3.0D);
            Vec3 offset = new Vec3(Math.cos(angle) * pulse, Math.sin(ritual.phaseTick * 0.5D) * 0.2D, Math.sin(angle) * pulse);
            Vec3 point = tip.add(offset);
            level.sendParticles(
                    new DustParticleOptions(new Vector3f(0.8F, 0.02F, 0.05F), 1.6F),
                    point.x,
                    point.y,
                    point.z,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.02D);
            if ((i & 1) == 0) {
                level.sendParticles(ParticleTypes.END_ROD, point.x, point.y, point.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            }
        }
        level.sendParticles(ParticleTypes.SQUID_INK, tip.x, tip.y, tip.z, 3, 0.3D, 0.3D, 0.3D, 0.02D);

        // Flash and shake every 4 ticks, then every 2 once progress passes 0.6 (phaseTick 25 and
        // later), with strength rising alongside.
        if (ritual.phaseTick % (progress > 0.6F ? 2 : 4) == 0) {
            level.sendParticles(ParticleTypes.FLASH, tip.x, tip.y, tip.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            shake(level, player.position(), 0.25F + progress * 0.6F, 5);
        }

        // Chime every 5 ticks, its pitch rising from 0.8 to 1.5 over the charge.
        if ((ritual.phaseTick % 5) == 0) {
            level.playSound(null,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    SoundEvents.AMETHYST_BLOCK_CHIME,
                    SoundSource.PLAYERS,
                    0.6F,
                    0.8F + progress * 0.7F);
        }

        if (ritual.phaseTick >= CHARGE_TICKS) {
            castSpearThrow(level, player, ritual.kills);
            ritual.phase = 3;
        }
    }

    /**
     * Damage grows with ritual kills: base + perKill × kills, for example 20 + 5 × 2 = 30. It hits
     * any living thing on the ray, not only ritual targets, using the same eye-ray test as
     * castThrust but with a 1.6-block half-width and the caster's look at throw time.
     */
    private static void castSpearThrow(ServerLevel level, ServerPlayer player, int kills) {
        ServerPlayerPatch patch = EpicFightCapabilities.getServerPlayerPatch(player);
        if (patch != null) {
            patch.stopPlaying(ModAnimations.SPEAR_CHARGE);
            patch.playAnimationSynchronized(Animations.BIPED_JAVELIN_THROW, 0.15F);
        }

        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        double range = Config.DUAL_SPEAR_RANGE.get();
        double half = 1.6D;
        Vec3 end = eye.add(look.scale(range));
        float baseDamage = Config.DUAL_SPEAR_DAMAGE.get().floatValue();
        float damagePerKill = Config.DUAL_SPEAR_DAMAGE_PER_KILL.get().floatValue();
        float damage = baseDamage + damagePerKill * kills;

        List<LivingEntity> enemies = level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(range + 2.0D),
                entity -> entity != player && entity.isAlive());

        for (LivingEntity enemy : enemies) {
            Vec3 rel = enemy.getEyePosition().subtract(eye);
            double proj = rel.dot(look);
            if (proj < 0.0D || proj > range)
                continue;
            Vec3 closest = eye.add(look.scale(proj));
            if (enemy.getEyePosition().subtract(closest).length() > half)
                continue;
            enemy.invulnerableTime = 0;
            enemy.hurt(level.damageSources().playerAttack(player), damage);
            enemy.push(look.x * 1.2D, 0.5D, look.z * 1.2D);
            enemy.hurtMarked = true;
            level.sendParticles(ParticleTypes.CRIT,
                    enemy.getX(),
                    enemy.getY() + 1.0D,
                    enemy.getZ(),
                    16,
                    0.3D,
                    0.3D,
                    0.3D,
                    0.25D);
        }

        Vec3 right = look.cross(new Vec3(0.0D, 1.0D, 0.0D));
        if (right.lengthSqr() < 1.0E-6D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }
        right = right.normalize();
        // The beam starts at the offset hand point but ends on the eye ray, so its length is
        // measured here instead of reusing range.
        Vec3 lineStart = eye.add(look.scale(0.5D)).add(right.scale(0.35D)).add(0.0D, -0.3D, 0.0D);
        Vec3 lineEnd = eye.add(look.scale(range));
        Vec3 dirVec = lineEnd.subtract(lineStart);
        float length = (float) dirVec.length();
        Vec3 beamDir = dirVec.normalize();
        level.addFreshEntity(new SpearBeam(level, lineStart, beamDir, length));

        level.sendParticles(
                new DustParticleOptions(new Vector3f(0.85F, 0.02F, 0.05F), 1.8F),
                lineStart.x,
                lineStart.y,
                lineStart.z,
                20,
                0.22D,
                0.22D,
                0.22D,
                0.12D);
        level.sendParticles(ParticleTypes.FLASH, lineStart.x, lineStart.y, lineStart.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.playSound(null, end.x, end.y, end.z, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 1.4F, 1.5F);
        level.playSound(null, end.x, end.y, end.z, SoundEvents.TRIDENT_THUNDER.value(), SoundSource.PLAYERS, 1.2F, 1.0F);
        shake(level, end, 1.2F, 16);
    }

    /**
     * Only entities found alive in the given level get gravity back; dead ones are skipped.
     */
    private static void restoreGravity(ServerLevel level, Ritual ritual) {
        for (UUID uuid : ritual.targets) {
            Entity entity = level.getEntities().get(uuid);
            if (entity != null && entity.isAlive()) {
                entity.setNoGravity(false);
            }
        }
    }

    /**
     * Anything not found in this level, or not living, counts as dead.
     */
    private static boolean isDead(ServerLevel level, UUID uuid) {
        Entity entity = level.getEntities().get(uuid);
        return !(entity instanceof LivingEntity living) || !living.isAlive();
    }

    /**
     * Draws a 160° fan (from −80° to +80° around dir) of 31 points per layer in the horizontal
     * plane; dir must be horizontal and unit length for right to be its sideways perpendicular.
     * Each layer is wider and higher: with radius 5 and 4 layers the radii are 2.75, 3.5, 4.25 and
     * 5 blocks, and the heights rise by 0.25 per layer from upOffset. Dust marks every third
     * point, 11 per layer.
     */
    private static void spawnArc(ServerLevel level, Vec3 center, Vec3 dir, double radius, int layers, double upOffset) {
        Vec3 right = new Vec3(-dir.z, 0.0D, dir.x);
        for (int layer = 0; layer < layers; layer++) {
            double rad = radius * (0.55D + layer * 0.15D);
            double vertical = upOffset + layer * 0.25D;
            for (int i = 0; i <= 30; i++) {
                double delta = Math.toRadians(-80.0D + (160.0D * (i / 30.0D)));
                Vec3 point = center.add(dir.scale(Math.cos(delta)).add(right.scale(Math.sin(delta))).scale(rad));
                point = point.add(0.0D, vertical, 0.0D);
                level.sendParticles(ParticleTypes.SWEEP_ATTACK, point.x, point.y, point.z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
                if (i % 3 == 0) {
                    level.sendParticles(
                            new DustParticleOptions(new Vector3f(0.68F, 0.03F, 0.08F), 1.4F),
                            point.x,
                            point.y,
                            point.z,
                            1,
                            0.0D,
                            0.0D,
                            0.0D,
                            0.02D);
                }
            }
        }
    }

    /**
     * Places steps + 1 evenly spaced points, both ends included, with a spark on every fourth
     * point; 24 steps gives 25 dust points and 7 sparks.
     */
    private static void spawnRedLine(ServerLevel level, Vec3 start, Vec3 end, float size, int steps) {
        for (int i = 0; i <= steps; i++) {
            double t = i / (double) steps;
            Vec3 point = start.lerp(end, t);
            level.sendParticles(
                    new DustParticleOptions(new Vector3f(0.78F, 0.02F, 0.06F), size),
                    point.x,
                    point.y,
                    point.z,
                    1,
                    0.0D,
                    0.0D,
                    0.0D,
                    0.0D);
            if ((i & 3) == 0) {
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, point.x, point.y, point.z, 1, 0.02D, 0.02D, 0.02D, 0.03D);
            }
        }
    }

    /**
     * Does nothing when screen shake is turned off in the config. Otherwise it sends the shake to
     * players within 40 blocks of pos, scaling the configured strength by scale.
     */
    private static void shake(ServerLevel level, Vec3 pos, float scale, int duration) {
        if (!Config.SCREEN_SHAKE.get())
            return;
        PacketDistributor.sendToPlayersNear(
                level,
                null,
                pos.x,
                pos.y,
                pos.z,
                40.0D,
                new ShakePayload(pos.x, pos.y, pos.z, (float) (Config.SHAKE_STRENGTH.get() * scale), duration));
    }

    /**
     * Per-caster state, created by strikethrough and read only by the tick methods. targets is
     * fixed at cast time, lineDirections is filled by prepareLines, and kills is set at the end of
     * windup and read by castSpearThrow.
     */
    private static final class Ritual {
        private final List<UUID> targets = new ArrayList<>();
        private final Map<UUID, Vec3> lineDirections = new HashMap<>();
        private int age;
        // 0 levitate, 1 windup, 2 spear charge, 3 finished
        private int phase;
        /**
         * Counts ticks within phases 1 and 2; it is reset to 0 for windup and to -CHARGE_DELAY for
         * charge, so it is negative during the lead-in.
         */
        private int phaseTick;
        private int kills;
    }
}
