/*
 * Runs a server-side orb that circles its owner until it is given a target. Each butterfly is
 * placed on the ring by its phase and spawnIndex. Once setTargetEntity is called, it waits a delay
 * based on spawnIndex, then flies at a fixed speed toward the target's eyes. It damages and
 * ignites the target on contact. If the target disappears, it flies to the target's last known
 * position and bursts there without doing damage. Every path ends in discard, and an age limit
 * caps the whole lifetime.
 */
package com.pritavex.entity;

import com.pritavex.BTMI;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Flame butterfly that orbits its owner for at most {@link #ORBIT_TICKS} ticks and,
 * once given a target, chases it and bursts into flame on contact.
 */
public class FlameButterfly extends Entity {
    /**
     * ORBIT_TICKS is the entity's total lifetime, chase included. CHASE_SPEED is in blocks per
     * tick, and TARGET_TIMEOUT is in ticks after the first target was set.
     */
    public static final int ORBIT_TICKS = 600;
    private static final double BASE_ORBIT_RADIUS = 2.3D;
    private static final double ORBIT_HEIGHT = 1.25D;
    private static final double CHASE_SPEED = 0.8D;
    private static final float DAMAGE = 4.0F;
    private static final int TARGET_TIMEOUT = 120;

    private UUID ownerId;
    /**
     * -1 means no target. targetSetAt records the tick at which the first target arrived.
     */
    private int targetId = -1;
    private int targetSetAt = -1;
    private int spawnIndex;
    private double orbitPhase;
    private double orbitRadius = BASE_ORBIT_RADIUS;
    private Vec3 lastTargetPos = Vec3.ZERO;
    private boolean hasLastTargetPos;

    public FlameButterfly(EntityType<? extends FlameButterfly> type, Level level) {
        super(type, level);
        noPhysics = true;
        setNoGravity(true);
    }

    public FlameButterfly(Level level, Player owner, double phase, int spawnIndex) {
        this(BTMI.FLAME_BUTTERFLY.get(), level);
        ownerId = owner.getUUID();
        orbitPhase = phase;
        this.spawnIndex = spawnIndex;
        // Spreads butterflies over three ring sizes: indexes 0, 1 and 2 get radius 2.3, 2.75 and
        // 3.2, and index 3 starts over at 2.3.
        orbitRadius = BASE_ORBIT_RADIUS + (spawnIndex % 3) * 0.45D;
        setPos(owner.getX(), owner.getY() + ORBIT_HEIGHT, owner.getZ());
    }

    public boolean isOwnedBy(Player player) {
        return ownerId != null && ownerId.equals(player.getUUID());
    }

    public void setTargetEntity(Entity entity) {
        // Only the first target sets the start time, so retargeting later does not restart the
        // launch delay.
        if (targetId < 0) {
            targetSetAt = tickCount;
        }

        targetId = entity.getId();
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            ownerId = tag.getUUID("Owner");
        }
        orbitPhase = tag.getDouble("Phase");
        // A saved entity id names another entity once the world is loaded again, so the target is
        // not restored.
        targetId = -1;
        spawnIndex = tag.getInt("SpawnIndex");
        orbitRadius = BASE_ORBIT_RADIUS + (spawnIndex % 3) * 0.45D;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (ownerId != null) {
            tag.putUUID("Owner", ownerId);
        }
        tag.putDouble("Phase", orbitPhase);
        tag.putInt("TargetId", targetId);
        tag.putInt("SpawnIndex", spawnIndex);
    }

    @Override
    public void tick() {
        super.tick();

        if (level().isClientSide) {
            return;
        }

        ServerLevel serverLevel = (ServerLevel) level();
        // The age limit is checked before any chase, so a butterfly older than 600 ticks vanishes
        // even while flying at its target.
        if (tickCount > ORBIT_TICKS) {
            discard();
            return;
        }

        // The target is looked up by its runtime id each tick. Its position is remembered so the
        // chase can continue after the target dies or unloads.
        Entity target = targetId >= 0 ? serverLevel.getEntity(targetId) : null;
        if (targetId >= 0 && target != null && target.isAlive()) {
            lastTargetPos = target.position();
            hasLastTargetPos = true;
        }
        // Launches are staggered by 4 ticks per index. For example, spawnIndex 3 leaves 12 ticks
        // after the first target was set.
        boolean launch = targetId >= 0 && tickCount >= targetSetAt + spawnIndex * 4;
        if (launch) {
            if (target != null && target.isAlive()) {
                chase(serverLevel, target);
            } else if (hasLastTargetPos) {
                chasePosition(serverLevel, lastTargetPos);
            } else {
                // A target that was never seen alive leaves nothing to fly to, so the butterfly is
                // removed.
                discard();
            }
            return;
        }

        // Reached only while still waiting to launch, so this timeout applies only when the
        // stagger delay spawnIndex × 4 is more than 120 ticks, which means spawnIndex 31 or
        // higher.
        if (targetId >= 0 && tickCount > targetSetAt + TARGET_TIMEOUT) {
            discard();
            return;
        }

        orbit(serverLevel);
    }

    private void orbit(ServerLevel serverLevel) {
        Player owner = ownerId == null ? null : serverLevel.getPlayerByUUID(ownerId);
        if (owner == null || !owner.isAlive()) {
            discard();
            return;
        }

        // The angle is based on the owner's tick count, so all of one owner's butterflies turn
        // together at 0.1 radians per tick, separated only by their phases.
        double angle = owner.tickCount * 0.1D + orbitPhase;
        // Base height 1.25 plus a per-index step of -0.18 to +0.18 (spawnIndex % 4 gives four
        // levels 0.12 apart), plus a ±0.35 sine wave.
        double y = ORBIT_HEIGHT + (spawnIndex % 4 - 1.5D) * 0.12D
                + Math.sin(owner.tickCount * 0.18D + orbitPhase * 1.7D) * 0.35D;
        setPos(owner.getX() + Math.cos(angle) * orbitRadius, owner.getY() + y,
                owner.getZ() + Math.sin(angle) * orbitRadius);

        if (tickCount % 2 == 0) {
            serverLevel.sendParticles(ParticleTypes.SMALL_FLAME, getX(), getY(), getZ(),
                    1, 0.02D, 0.02D, 0.02D, 0.0D);
        }
    }

    private void chasePosition(ServerLevel serverLevel, Vec3 target) {
        // Aims 0.8 blocks above the remembered feet position.
        Vec3 goal = target.add(0.0D, 0.8D, 0.0D);
        Vec3 delta = goal.subtract(position());
        double dist = delta.length();
        if (dist < 0.9D) {
            explodeAt(serverLevel);
            return;
        }
        // Scales the gap to a fixed 0.8-block step. Within 0.9 blocks, the burst fires instead of
        // another step.
        Vec3 step = delta.scale(CHASE_SPEED / dist);
        setPos(getX() + step.x, getY() + step.y, getZ() + step.z);
        serverLevel.sendParticles(ParticleTypes.FLAME, getX(), getY(), getZ(),
                2, 0.05D, 0.05D, 0.05D, 0.01D);
    }

    /**
     * Shows the burst effect only. No entity is damaged here.
     */
    private void explodeAt(ServerLevel serverLevel) {
        serverLevel.sendParticles(ParticleTypes.FLAME, getX(), getY(), getZ(),
                10, 0.2D, 0.2D, 0.2D, 0.05D);
        discard();
    }

    private void chase(ServerLevel serverLevel, Entity target) {
        Vec3 delta = target.getEyePosition().subtract(position());
        double dist = delta.length();
        if (dist < 0.9D) {
            explode(serverLevel, target);
            return;
        }

        Vec3 step = delta.scale(CHASE_SPEED / dist);
        setPos(getX() + step.x, getY() + step.y, getZ() + step.z);
        serverLevel.sendParticles(ParticleTypes.FLAME, getX(), getY(), getZ(),
                2, 0.05D, 0.05D, 0.05D, 0.01D);
    }

    private void explode(ServerLevel serverLevel, Entity target) {
        if (target instanceof LivingEntity living) {
            Player owner = ownerId == null ? null : serverLevel.getPlayerByUUID(ownerId);
            living.invulnerableTime = 0;
            // Damage counts as the owner's attack when the owner is online, and as plain magic
            // otherwise.
            living.hurt(owner != null
                    ? serverLevel.damageSources().playerAttack(owner)
                    : serverLevel.damageSources().magic(), DAMAGE);
            // Sets at least 60 ticks of burning without shortening a longer fire that is already
            // running.
            living.setRemainingFireTicks(Math.max(living.getRemainingFireTicks(), 60));
        }

        serverLevel.sendParticles(ParticleTypes.FLAME, getX(), getY(), getZ(),
                12, 0.2D, 0.2D, 0.2D, 0.05D);
        serverLevel.sendParticles(ParticleTypes.LAVA, getX(), getY(), getZ(),
                2, 0.15D, 0.15D, 0.15D, 0.0D);
        discard();
    }

    @Override
    public boolean isPickable() {
        return false;
    }
}
