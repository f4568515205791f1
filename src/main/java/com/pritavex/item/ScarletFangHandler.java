package com.pritavex.item;

import com.pritavex.BTMI;
import com.pritavex.Config;
import com.pritavex.entity.LaserBeam;
import com.pritavex.entity.LaserBolt;
import com.pritavex.network.ShakePayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;

/**
 * Three fire modes on one gun plus a ring spell. The active mode is stored per stack;
 * {@link #fire} and {@link #triggerRing} run server-side.
 */
@EventBusSubscriber(modid = "btmi")
public final class ScarletFangHandler {
    // Cooldowns (ticks).
    private static final int BURST_COOLDOWN = 4;
    private static final int LASER_COOLDOWN = 14;
    private static final int SHOTGUN_COOLDOWN = 18;

    // Burst / laser projectile speeds.
    private static final double BURST_SPEED = 3.0;
    private static final double LASER_SPEED = 6.0;

    // Laser beam.
    private static final float LASER_RANGE = 40f;
    private static final float LASER_DAMAGE = 18f;

    // Shotgun.
    private static final double SHOTGUN_RANGE = 7.0;
    private static final float SHOTGUN_DAMAGE = 16f;
    /**
     * The test compares the cosine of the angle between the aim and the direction to the target's
     * eye. A target is inside the cone only if its eye position is, whatever its body does.
     */
    private static final double SHOTGUN_COS = 0.86; // ~31° cone half-angle

    /** Spell bloom ring. */
    private static final int RING_SPIN_TICKS = 14;
    private static final double RING_RADIUS = 2.2;
    private static final double RING_DAMAGE_RADIUS = 4.5;
    private static final float RING_DAMAGE = 24f;

    /** Muzzle offset from the eye. */
    private static final double MUZZLE_FORWARD = 0.95;
    private static final double MUZZLE_RIGHT = 0.18;
    private static final double MUZZLE_DROP = 0.12;
    private static final double LASER_EXTRA_DROP = 0.22; // extra drop of the laser beam origin

    private static final Map<UUID, Integer> RINGS = new HashMap<>(); // player → ring tick

    private ScarletFangHandler() {
    }

    /** Translation key for a mode. */
    public static String modeName(int mode) {
        // Any unknown mode shows the burst name, matching the burst default in fire.
        return switch (mode) {
            case ScarletFangItem.MODE_LASER -> "item.btmi.scarlet_fang.mode.laser";
            case ScarletFangItem.MODE_SHOTGUN -> "item.btmi.scarlet_fang.mode.shotgun";
            default -> "item.btmi.scarlet_fang.mode.burst";
        };
    }

    /** Cycle the stored mode and announce it. */
    public static void cycleMode(Player player, ItemStack stack) {
        // Wraps burst → laser → shotgun → burst.
        int next = (ScarletFangItem.mode(stack) + 1) % ScarletFangItem.MODE_COUNT;
        ScarletFangItem.setMode(stack, next);
        // Only the server side sends the message and sound. The stack's mode is set before this
        // check either way.
        if (player instanceof ServerPlayer sp) {
            sp.displayClientMessage(Component.translatable(
                    "item.btmi.scarlet_fang.mode", Component.translatable(modeName(next))), true);
            sp.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 0.7f, 1.6f);
        }
    }

    /** Fire the currently-held mode. Server-side. */
    public static void fire(ServerPlayer player) {
        ItemStack gun = player.getMainHandItem();
        if (!gun.is(BTMI.SCARLET_FANG.get())) return;
        int mode = ScarletFangItem.mode(gun);
        int cooldown = switch (mode) {
            case ScarletFangItem.MODE_LASER -> LASER_COOLDOWN;
            case ScarletFangItem.MODE_SHOTGUN -> SHOTGUN_COOLDOWN;
            default -> BURST_COOLDOWN;
        };
        // The cooldown is per item, not per mode, so switching modes does not skip it. After a
        // shotgun shot the gun waits 18 ticks in any mode.
        if (player.getCooldowns().isOnCooldown(gun.getItem())) return;
        player.getCooldowns().addCooldown(gun.getItem(), cooldown);

        ServerLevel level = (ServerLevel) player.level();
        Vec3 dir = player.getLookAngle();
        // Every mode fires from a right-side muzzle rather than the dead-centre eyeline.
        Vec3 muzzle = muzzle(player, dir);
        switch (mode) {
            // The laser starts 0.12 + 0.22 = 0.34 below eye height instead of 0.12.
            case ScarletFangItem.MODE_LASER -> fireLaser(level, player, muzzle.add(0, -LASER_EXTRA_DROP, 0), dir);
            case ScarletFangItem.MODE_SHOTGUN -> fireShotgun(level, player, muzzle, dir);
            default -> fireBurst(level, player, muzzle, dir);
        }
        // One durability point per shot, whatever the mode. It is taken after the shot, so the
        // last shot still fires even if the gun breaks.
        gun.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
    }

    /**
     * Muzzle point: the eye position pushed forward along the aim, to the aim's right and slightly
     * down. The right vector is dir crossed with (0,1,0), falling back to the x axis when looking
     * straight up or down.
     */
    private static Vec3 muzzle(Player player, Vec3 dir) {
        // For a level south look (0,0,1) this gives (-1,0,0), the player's right. Its length is
        // cos(pitch), e.g. 0.5 at 60° pitch, so it must be normalized.
        Vec3 right = dir.cross(new Vec3(0, 1, 0));
        if (right.lengthSqr() < 1.0e-6) right = new Vec3(1, 0, 0); // looking straight up/down
        right = right.normalize();
        return player.getEyePosition()
                .add(dir.scale(MUZZLE_FORWARD))
                .add(right.scale(MUZZLE_RIGHT))
                .add(0, -MUZZLE_DROP, 0);
    }

    // --- Burst: fast bolt projectile -----------------------------------------------------------
    private static void fireBurst(ServerLevel level, ServerPlayer player, Vec3 origin, Vec3 dir) {
        LaserBolt bolt = new LaserBolt(level, player);
        bolt.setPos(origin.x, origin.y, origin.z);
        bolt.shoot(dir.x, dir.y, dir.z, (float) BURST_SPEED, 0f);
        level.addFreshEntity(bolt);

        level.sendParticles(ParticleTypes.FLAME, origin.x, origin.y, origin.z, 3, 0.04, 0.04, 0.04, 0.01);
        level.sendParticles(ParticleTypes.SMOKE, origin.x, origin.y, origin.z, 4, 0.05, 0.05, 0.05, 0.01);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.CROSSBOW_SHOOT, SoundSource.PLAYERS, 1.0f, 1.5f);
    }

    // --- Laser: instant raycast beam -----------------------------------------------------------
    private static void fireLaser(ServerLevel level, ServerPlayer player, Vec3 origin, Vec3 dir) {
        // Terrain blocks the beam first.
        Vec3 blockEnd = origin.add(dir.scale(LASER_RANGE));
        BlockHitResult block = level.clip(new ClipContext(origin, blockEnd,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // The beam's length is set by the nearest solid block. A miss keeps the full 40 blocks.
        double reach = block.getType() == HitResult.Type.MISS ? LASER_RANGE : origin.distanceTo(block.getLocation());

        // Damage the first living target within the blocking distance along the beam.
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                level, player, origin, origin.add(dir.scale(reach)),
                player.getBoundingBox().inflate(reach + 1.0),
                e -> e instanceof LivingEntity living && living.isAlive() && e != player);
        if (entityHit != null) {
            // Shortening reach to the hit point makes the beam entity and the impact particles
            // stop at the target.
            reach = origin.distanceTo(entityHit.getLocation());
            if (entityHit.getEntity() instanceof LivingEntity target) {
                target.invulnerableTime = 0;                 // never whiff on i-frames
                target.hurt(level.damageSources().playerAttack(player), LASER_DAMAGE);
                player.setLastHurtMob(target);
            }
        }

        // Beam + a bright multi-layer flash at the impact point.
        level.addFreshEntity(new LaserBeam(level, origin, dir, (float) reach));
        Vec3 impact = origin.add(dir.scale(reach));
        level.sendParticles(ParticleTypes.FLASH, impact.x, impact.y, impact.z, 1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.EXPLOSION, impact.x, impact.y, impact.z, 1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, impact.x, impact.y, impact.z, 20, 0.25, 0.25, 0.25, 0.15);
        // Muzzle flash.
        level.sendParticles(ParticleTypes.FLASH, origin.x, origin.y, origin.z, 1, 0, 0, 0, 0);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.TRIDENT_THUNDER, SoundSource.PLAYERS, 0.7f, 1.8f);
    }

    // --- Shotgun: instant cone volley ----------------------------------------------------------
    private static void fireShotgun(ServerLevel level, ServerPlayer player, Vec3 origin, Vec3 dir) {
        // Orthonormal basis: forward = dir, right and up span the plane across the view.
        Vec3 right = dir.cross(new Vec3(0, 1, 0));
        if (right.lengthSqr() < 1.0e-6) right = new Vec3(1, 0, 0);
        right = right.normalize();
        // right and dir are perpendicular unit vectors, so their cross product is already unit
        // length. The normalize only absorbs rounding.
        Vec3 up = right.cross(dir).normalize();

        // Cone damage to living targets inside the cone.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(origin, origin).inflate(SHOTGUN_RANGE),
                e -> e != player && e.isAlive())) {
            Vec3 toTarget = target.getEyePosition().subtract(origin);
            double dist = toTarget.length();
            // Distance runs from the muzzle to the target's eye, not from the shooter's feet.
            if (dist > SHOTGUN_RANGE) continue;
            if (toTarget.normalize().dot(dir) < SHOTGUN_COS) continue;
            target.invulnerableTime = 0;                 // every pellet registers
            target.hurt(level.damageSources().playerAttack(player), SHOTGUN_DAMAGE);
            // Hit sparks at the struck target + a big multi-layer flash.
            Vec3 hitPos = target.position().add(0, target.getBbHeight() * 0.5, 0);
            level.sendParticles(ParticleTypes.FLASH, hitPos.x, hitPos.y, hitPos.z, 1, 0, 0, 0, 0);
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, hitPos.x, hitPos.y, hitPos.z, 22, 0.35, 0.45, 0.35, 0.28);
            level.sendParticles(new DustParticleOptions(new Vector3f(0.62f, 0.03f, 0.08f), 1.5f),
                    hitPos.x, hitPos.y, hitPos.z, 18, 0.3, 0.4, 0.3, 0.06);
        }

        // Muzzle blast: layered flash/smoke/firework/dust.
        level.sendParticles(ParticleTypes.FLASH, origin.x, origin.y, origin.z, 2, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.SMOKE, origin.x, origin.y, origin.z, 28, 0.22, 0.22, 0.22, 0.09);
        level.sendParticles(ParticleTypes.FIREWORK, origin.x, origin.y, origin.z, 34, 0.32, 0.32, 0.32, 0.20);
        level.sendParticles(new DustParticleOptions(new Vector3f(0.6f, 0.02f, 0.07f), 1.9f),
                origin.x, origin.y, origin.z, 30, 0.28, 0.28, 0.28, 0.14);

        // Muzzle shockwave: two rings, an inner one of FLASH and a wider one of sweep slashes.
        for (int wave = 0; wave < 2; wave++) {
            // Inner ring has radius 0.3, 0.35 ahead. Outer ring has radius 0.65, 0.65 ahead. The
            // 20 points, 18° apart, close each circle.
            double radius = 0.3 + wave * 0.35;
            Vec3 waveCenter = origin.add(dir.scale(0.35 + wave * 0.3));
            for (int s = 0; s < 20; s++) {
                double ang = s * (Math.PI / 10.0);
                Vec3 p = waveCenter.add(right.scale(Math.cos(ang) * radius)).add(up.scale(Math.sin(ang) * radius));
                level.sendParticles(wave == 0 ? ParticleTypes.FLASH : ParticleTypes.SWEEP_ATTACK,
                        p.x, p.y, p.z, 1, 0, 0, 0, 0);
            }
        }

        // Five visible tracer streaks fanning out: forward = dir, spread across right/up. Each is an
        // unstable, zig-zagging bolt of electric sparks with random forking arcs and end-rod nodes.
        for (int k = -2; k <= 2; k++) {
            // A lateral slope of k * 0.28 gives the outer streaks atan(0.56) ≈ 29°, just inside
            // the ≈ 31° damage cone. The streaks show where hits land.
            double s = k * 0.28;
            double wobblePhase = k * 1.7;
            for (int i = 0; i <= 10; i++) {
                // t runs from 0.6 to 0.6 + 10 * 0.62 = 6.8, so the tracers end just short of the
                // 7-block range.
                double t = 0.6 + i * 0.62;
                double wob = Math.sin(t * 1.5 + wobblePhase) * 0.08 + (level.random.nextDouble() - 0.5) * 0.09;
                Vec3 p = origin.add(dir.scale(t)).add(right.scale(s * t + wob)).add(up.scale(wob * 0.6 + (level.random.nextDouble() - 0.5) * 0.07));
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, p.x, p.y, p.z, 1, 0.01, 0.01, 0.01, 0.01);
                if (i % 3 == 0) {
                    level.sendParticles(ParticleTypes.END_ROD, p.x, p.y, p.z, 1, 0, 0, 0, 0);
                }
                if (level.random.nextFloat() < 0.14f) {
                    Vec3 fork = p.add(right.scale((level.random.nextDouble() - 0.5) * 1.2))
                            .add(up.scale((level.random.nextDouble() - 0.5) * 0.8))
                            .add(dir.scale(0.45));
                    level.sendParticles(ParticleTypes.ELECTRIC_SPARK, fork.x, fork.y, fork.z, 2, 0.02, 0.02, 0.02, 0.03);
                }
            }
        }

        // Spore and cloud puffs widening along the cone.
        for (int r = 0; r < 4; r++) {
            // Puffs sit at 1.2, 2.55, 3.9 and 5.25 blocks. Their spread grows with distance, from
            // 0.38 to 1.68.
            double t = 1.2 + r * 1.35;
            double spread = 0.32 * t;
            Vec3 center = origin.add(dir.scale(t));
            level.sendParticles(ParticleTypes.CRIMSON_SPORE, center.x, center.y, center.z, 16, spread, spread * 0.6, spread, 0.03);
            level.sendParticles(ParticleTypes.CLOUD, center.x, center.y, center.z, 6, spread, spread * 0.5, spread, 0.03);
        }

        // Layered blast sounds at the shooter.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 0.9f, 1.7f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.7f, 1.6f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 0.55f, 1.75f);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.PLAYERS, 1.0f, 1.3f);

        // Screen shake for players within 24 blocks of the shooter.
        if (Config.SCREEN_SHAKE.get()) {
            // The shotgun shakes at 55% of the configured strength.
            float kick = (float) (Config.SHAKE_STRENGTH.get() * 0.55);
            // With no excluded player, the shooter gets the shake too.
            PacketDistributor.sendToPlayersNear(level, null,
                    player.getX(), player.getY(), player.getZ(), 24,
                    new ShakePayload(player.getX(), player.getY(), player.getZ(), kick, 8));
        }
    }

    // --- Ring spell: spins for RING_SPIN_TICKS, then detonates --------------------------------
    public static void triggerRing(ServerPlayer player) {
        if (!player.getMainHandItem().is(BTMI.SCARLET_FANG.get())) return;
        UUID id = player.getUUID();
        // Only one ring per player at a time. Triggering again while it spins is ignored and does
        // not restart it.
        if (RINGS.containsKey(id)) return;
        RINGS.put(id, 0);
        ServerLevel level = (ServerLevel) player.level();
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1f, 1.4f);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // No entry means no active ring, so most players leave here each tick.
        Integer t = RINGS.get(player.getUUID());
        if (t == null) return;
        ServerLevel level = (ServerLevel) player.level();
        Vec3 centre = player.position().add(0, 1, 0);
        // The swirl turns 0.7 radians per tick, about 40°.
        double spin = t * 0.7;                                  // rotating swirl

        // Rotating electric swirl on a ring of RING_RADIUS, with end-rod nodes every fourth point.
        for (int i = 0; i < 16; i++) {
            double ang = spin + i * (Math.PI / 8.0);
            double rx = centre.x + Math.cos(ang) * RING_RADIUS;
            double rz = centre.z + Math.sin(ang) * RING_RADIUS;
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, rx, centre.y, rz, 1, 0, 0.02, 0, 0.01);
            if (i % 4 == 0) {
                level.sendParticles(ParticleTypes.END_ROD, rx, centre.y, rz, 1, 0, 0, 0, 0);
            }
        }

        // t counts 0 to 14, so the swirl shows on 15 ticks. It detonates on the tick where t
        // reaches RING_SPIN_TICKS, after that tick's swirl is drawn.
        if (t < RING_SPIN_TICKS) {
            RINGS.put(player.getUUID(), t + 1);
            return;
        }
        // Detonate: damage everything nearby and burst outward rings of slashes.
        AABB area = player.getBoundingBox().inflate(RING_DAMAGE_RADIUS);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, area,
                e -> e != player && e.isAlive())) {
            target.hurt(level.damageSources().playerAttack(player), RING_DAMAGE);
        }
        for (int wave = 0; wave < 4; wave++) {
            // Slash rings have radii 2.2, 2.9, 3.6 and 4.3. Each has 24 points, 15° apart.
            double radius = RING_RADIUS + wave * 0.7;
            for (int i = 0; i < 24; i++) {
                double ang = i * (Math.PI / 12.0);
                double rx = centre.x + Math.cos(ang) * radius;
                double rz = centre.z + Math.sin(ang) * radius;
                level.sendParticles(ParticleTypes.SWEEP_ATTACK, rx, centre.y, rz, 1, 0, 0, 0, 0);
            }
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.2f, 0.8f);
        // An entry leaves the map here, after detonation, or when its player logs out.
        RINGS.remove(player.getUUID());
    }

    /** A ring still spinning when its caster leaves is dropped, so it cannot detonate on a later join. */
    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        RINGS.remove(event.getEntity().getUUID());
    }

    /**
     * True from triggerRing until detonation or log-out, and only where the map is filled, on the server.
     */
    public static boolean isRinging(Entity entity) {
        return RINGS.containsKey(entity.getUUID());
    }
}
