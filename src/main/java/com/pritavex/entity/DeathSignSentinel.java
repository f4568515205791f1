/*
 * Runs a server-driven drone bound to one player and one inventory slot, with three modes held in
 * the mode field and picked by startRam and startDetonate. In hover mode it follows the owner. It
 * removes itself once the owner is offline or dead, or once the recorded slot no longer holds the
 * recall item. A ram moves it in a straight line for a few ticks, damaging each living entity
 * once, and then returns it to hover. A detonation moves it until it hits something or times out,
 * then explodes and removes it. The client only draws particles, and it reads the tip pitch
 * through synced entity data.
 */
package com.pritavex.entity;

import com.pritavex.BTMI;
import com.pritavex.Config;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Hovering drone that floats beside its owner while the owner holds the recall item.
 * It can ram forward, hitting everything along its path, or plunge forward and
 * explode on the first block or entity it touches.
 */
public class DeathSignSentinel extends Entity implements ItemSupplier {
    /**
     * Values of the mode field, which tick() uses to choose the per-tick handler; anything other
     * than RAM or DETONATE is treated as hover.
     */
    private static final int MODE_IDLE = 0;
    private static final int MODE_RAM = 1;
    private static final int MODE_DETONATE = 2;

    /**
     * Distances are in blocks per tick, so a full ram covers at most 1.4 × 10 = 14 blocks and a
     * full plunge at most 2.2 × 120 = 264 blocks.
     */
    private static final double RAM_SPEED = 1.4D;
    private static final double DETONATE_SPEED = 2.2D;
    private static final int RAM_DURATION = 10;
    private static final int DETONATE_DURATION = 120;
    /**
     * Synced to clients so the renderer can tilt the model; faceDirection stores it in radians,
     * not degrees.
     */
    private static final EntityDataAccessor<Float> TIP_PITCH =
            SynchedEntityData.defineId(DeathSignSentinel.class, EntityDataSerializers.FLOAT);

    /**
     * ownerHand holds an InteractionHand ordinal, where 0 is the main hand and 1 is the off hand.
     * ownerSlot is the inventory index that hover mode checks for the recall item.
     */
    private UUID ownerUUID;
    private int ownerHand;
    private int ownerSlot;

    /**
     * timer counts down the ticks left in the current ram or plunge. dashDir is the unit direction
     * of that dash, or zero when none was given.
     */
    private int mode = MODE_IDLE;
    private int timer;
    private Vec3 dashDir = Vec3.ZERO;
    private float prevTipPitch;
    /**
     * UUIDs already damaged during the current ram, so an entity that stays inside the hit box
     * across several ticks is hurt only once per ram.
     */
    private final Set<UUID> ramHit = new HashSet<>();

    public DeathSignSentinel(EntityType<? extends DeathSignSentinel> type, Level level) {
        super(type, level);
    }

    /**
     * Starts in hover mode 1.2 blocks above the owner and binds itself to the slot that was active
     * at spawn time.
     */
    public DeathSignSentinel(Level level, Player owner, int hand) {
        super(BTMI.DEATH_SIGN_SENTINEL.get(), level);
        this.ownerUUID = owner.getUUID();
        this.ownerHand = hand;
        // Index 40 is the player inventory's off-hand slot. For the main hand, the currently
        // selected hotbar slot is recorded, so switching hotbar slots later makes the drone remove
        // itself.
        this.ownerSlot = hand == InteractionHand.OFF_HAND.ordinal() ? 40 : owner.getInventory().selected;
        setPos(owner.getX(), owner.getY() + 1.2D, owner.getZ());
        // With noPhysics set, move() ignores block collisions, so the hovering drone can pass
        // through walls to keep up with its owner.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(TIP_PITCH, 0.0F);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
        if (compound.hasUUID("Owner")) {
            ownerUUID = compound.getUUID("Owner");
        }
        // Missing keys read as 0, which is the main-hand ordinal and the first hotbar slot.
        ownerHand = compound.getInt("Hand");
        ownerSlot = compound.getInt("Slot");
    }

    @Override
    public boolean save(CompoundTag compound) {
        // Transient: never written out with the world.
        return false;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
        // Writes the same three keys that readAdditionalSaveData reads, leaving out Owner when
        // there is no owner.
        if (ownerUUID != null) {
            compound.putUUID("Owner", ownerUUID);
        }
        compound.putInt("Hand", ownerHand);
        compound.putInt("Slot", ownerSlot);
    }

    @Override
    public ItemStack getItem() {
        return new ItemStack(BTMI.DEATH_SIGN.get());
    }

    public int getOwnerHand() {
        return ownerHand;
    }

    public int getOwnerSlot() {
        return ownerSlot;
    }

    public float getTipPitch() {
        return entityData.get(TIP_PITCH);
    }

    /**
     * Blends the previous tick's pitch with the current one, so with partialTicks 0.5 the result
     * is halfway between them.
     */
    public float getTipPitch(float partialTicks) {
        return Mth.lerp(partialTicks, prevTipPitch, getTipPitch());
    }

    public boolean isOwnedBy(Player player) {
        return ownerUUID != null && ownerUUID.equals(player.getUUID());
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /**
     * A zero or near-zero direction leaves both the yaw and the tip pitch unchanged.
     */
    private void faceDirection(Vec3 direction) {
        Vec3 dir = normalizeOr(direction, Vec3.ZERO);
        if (dir.lengthSqr() < 1.0E-6D) {
            return;
        }

        // Yaw is atan2(x, -z) in degrees, e.g. direction (1,0,0) gives 90 and (0,0,-1) gives 0.
        setYRot((float) (Mth.atan2(dir.x, -dir.z) * (180D / Math.PI)));
        // asin of the clamped y component gives the pitch in radians, for example y = 1 gives
        // about 1.571 and level flight gives 0. The clamp keeps rounding error just past ±1 from
        // producing NaN.
        entityData.set(TIP_PITCH, (float) Math.asin(Math.max(-1.0D, Math.min(1.0D, dir.y))));
    }

    /** Launch the forward sweep. */
    public void startRam(Vec3 direction) {
        this.mode = MODE_RAM;
        this.timer = RAM_DURATION;
        // A zero direction keeps dashDir at zero, so the drone stays in place until the timer
        // ends, a collision is detected, or in detonate mode something touches it.
        this.dashDir = normalizeOr(direction, Vec3.ZERO);
        faceDirection(dashDir);
        // Clears the hit set so that entities struck by an earlier ram can be hit again.
        this.ramHit.clear();
        if (level() instanceof ServerLevel server) {
            server.playSound(null, getX(), getY(), getZ(),
                    SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.0F, 1.4F);
        }
    }

    /** Launch the final detonation plunge. */
    public void startDetonate(Vec3 direction) {
        this.mode = MODE_DETONATE;
        this.timer = DETONATE_DURATION;
        this.dashDir = normalizeOr(direction, Vec3.ZERO);
        faceDirection(dashDir);
        if (level() instanceof ServerLevel server) {
            server.playSound(null, getX(), getY(), getZ(),
                    SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 1.5F, 1.6F);
        }
    }

    @Override
    public void tick() {
        // Must be captured before this tick can change the synced pitch, so that
        // getTipPitch(partialTicks) interpolates from the previous value.
        prevTipPitch = getTipPitch();
        super.tick();

        // All movement, damage and removal happen on the server. The client only emits a trail
        // particle every third tick.
        if (level().isClientSide) {
            if (tickCount % 3 == 0) {
                level().addParticle(ParticleTypes.END_ROD, getRandomX(0.5D), getY() + 0.35D,
                        getRandomZ(0.5D), 0.0D, 0.0D, 0.0D);
            }
            return;
        }

        ServerLevel server = (ServerLevel) level();
        Player owner = resolveOwner(server);
        switch (mode) {
            case MODE_RAM -> tickRam(server, owner);
            case MODE_DETONATE -> tickDetonate(server, owner);
            default -> tickHover(server, owner);
        }
    }

    private Player resolveOwner(ServerLevel server) {
        // Looks the player up in the server's online player list, so an offline owner resolves to
        // null. Hover then removes the drone, while ram and detonate keep going with a null
        // attacker.
        return ownerUUID == null ? null : server.getServer().getPlayerList().getPlayer(ownerUUID);
    }

    private void tickHover(ServerLevel server, Player owner) {
        noPhysics = true;
        if (owner == null || !owner.isAlive()) {
            discard();
            return;
        }

        // Checks the exact slot recorded at spawn, so moving the recall item to another slot also
        // removes the drone.
        if (!owner.getInventory().getItem(ownerSlot).is(BTMI.DEATH_SIGN_RECALL.get())) {
            discard();
            return;
        }

        Vec3 look = owner.getLookAngle();
        Vec3 forward = new Vec3(look.x, 0.0D, look.z);
        // When the owner looks straight up or down, the horizontal look vector is almost zero, so
        // the heading is rebuilt from yaw instead. For example, yaw 0 gives (0, 0, 1).
        if (forward.lengthSqr() < 1.0E-6D) {
            float yawRad = owner.getYRot() * Mth.DEG_TO_RAD;
            forward = new Vec3(-Mth.sin(yawRad), 0.0D, Mth.cos(yawRad));
        } else {
            forward = forward.normalize();
        }

        // The main-hand drone floats on the right, the off-hand drone on the left and closer.
        Vec3 right = new Vec3(-forward.z, 0.0D, forward.x)
                .scale(ownerHand == InteractionHand.OFF_HAND.ordinal() ? -1.0D : 1.0D);
        // The vertical bob swings ±0.15 blocks with a period of about 2π / 0.18 ≈ 35 ticks.
        double bob = Math.sin(tickCount * 0.18D) * 0.15D;
        double sideDistance = ownerHand == InteractionHand.OFF_HAND.ordinal() ? 1.2D : 2.0D;
        Vec3 target = owner.position()
                .add(right.scale(sideDistance))
                .add(forward.scale(0.5D))
                .add(0.0D, 1.15D + bob, 0.0D);
        faceDirection(look);

        // Covers 35% of the remaining gap each tick, so the drone eases in. A 2-block gap closes
        // by 0.7, then 0.455, and so on.
        Vec3 delta = target.subtract(position()).scale(0.35D);
        move(MoverType.SELF, delta);
        // Clears any velocity so that only the eased step moves the drone.
        setDeltaMovement(Vec3.ZERO);
    }

    private void tickRam(ServerLevel server, Player owner) {
        // Turns block collisions back on so that move() sets horizontalCollision and
        // verticalCollision, which end the ram below.
        noPhysics = false;
        move(MoverType.SELF, dashDir.scale(RAM_SPEED));

        AABB hitBox = getBoundingBox().inflate(1.2D);
        for (LivingEntity target : server.getEntitiesOfClass(LivingEntity.class, hitBox, LivingEntity::isAlive)) {
            // Skips the owner by reference and by UUID, because the owner can be null when
            // offline. Adding to ramHit both checks for and records a first hit.
            if (target == owner || (ownerUUID != null && ownerUUID.equals(target.getUUID())) || !ramHit.add(target.getUUID())) {
                continue;
            }

            // Resetting the hurt cooldown lets this hit land even if the target was damaged a
            // moment earlier.
            target.invulnerableTime = 0;
            target.hurt(server.damageSources().indirectMagic(this, owner), Config.DEATH_SIGN_RAM_DAMAGE.get().floatValue());

            // Knockback is 1.2 blocks per tick horizontally along the dash, plus 0.4 upward.
            // hurtMarked makes the server send the new velocity to the client.
            Vec3 push = dashDir.normalize().scale(1.2D);
            target.push(push.x, 0.4D, push.z);
            target.hurtMarked = true;
            server.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0D,
                    target.getZ(), 10, 0.3D, 0.3D, 0.3D, 0.15D);
        }

        server.sendParticles(ParticleTypes.CRIT, getX(), getY(), getZ(), 6,
                0.2D, 0.2D, 0.2D, 0.05D);

        // The timer is decremented every ram tick. Ten ticks, or an earlier collision with a
        // block, returns the drone to hover on the next tick.
        if (--timer <= 0 || horizontalCollision || verticalCollision) {
            mode = MODE_IDLE;
            ramHit.clear();
            setDeltaMovement(Vec3.ZERO);
        }
    }

    private void tickDetonate(ServerLevel server, Player owner) {
        noPhysics = false;
        move(MoverType.SELF, dashDir.scale(DETONATE_SPEED));

        // Touching any block face, including landing on the ground, counts as an impact.
        boolean blocked = horizontalCollision || verticalCollision || onGround();
        LivingEntity directHit = null;
        AABB hitBox = getBoundingBox().inflate(0.8D);
        // Takes the first living non-owner found within 0.8 blocks of the bounding box. Later
        // candidates in the same box are ignored.
        for (LivingEntity target : server.getEntitiesOfClass(LivingEntity.class, hitBox, LivingEntity::isAlive)) {
            if (target != owner && (ownerUUID == null || !ownerUUID.equals(target.getUUID()))) {
                directHit = target;
                break;
            }
        }

        server.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), getY(), getZ(), 12,
                0.25D, 0.25D, 0.25D, 0.1D);

        // Because the check short-circuits, the timer counts down only on ticks with no impact.
        // The plunge always ends in a detonation.
        if (blocked || directHit != null || --timer <= 0) {
            detonate(server, owner, directHit);
        }
    }

    private void detonate(ServerLevel server, Player owner, LivingEntity directHit) {
        float radius = Config.DEATH_SIGN_EXPLOSION_RADIUS.get().floatValue();
        // The config decides whether the explosion breaks blocks (BLOCK) or only deals damage
        // (NONE).
        Level.ExplosionInteraction interaction = Config.DEATH_SIGN_EXPLOSION_BREAKS_BLOCKS.get()
                ? Level.ExplosionInteraction.BLOCK : Level.ExplosionInteraction.NONE;

        server.sendParticles(ParticleTypes.FLASH, getX(), getY(), getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        server.sendParticles(ParticleTypes.EXPLOSION_EMITTER, getX(), getY(), getZ(), 3,
                1.0D, 1.0D, 1.0D, 0.0D);
        server.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE,
                SoundSource.PLAYERS, 3.0F, 0.8F);
        server.playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                SoundSource.PLAYERS, 2.0F, 1.2F);

        // The drone itself is passed as the explosion's source entity.
        server.explode(this, getX(), getY(), getZ(), radius, interaction);

        if (directHit != null) {
            directHit.invulnerableTime = 0;
            // The entity that triggered the blast takes extra damage of twice the radius, for
            // example 6 for a radius of 3, on top of the explosion's own damage.
            directHit.hurt(server.damageSources().indirectMagic(this, owner), radius * 2.0F);
        }

        discard();
    }

    /**
     * Treats vectors shorter than 0.001 (squared length below 1.0E-6) as zero and returns the
     * fallback, which avoids normalizing a zero vector.
     */
    private static Vec3 normalizeOr(Vec3 value, Vec3 fallback) {
        if (value == null || value.lengthSqr() < 1.0E-6D) {
            return fallback;
        }
        return value.normalize();
    }
}
