/*
 * Runs the obelisk sentinel as a three-mode state machine on the server, while the client only
 * spawns particles. Each server tick looks the owner up by UUID and then dispatches on mode. Idle
 * hovers beside the owner and discards itself once the owner is gone or the recorded hand no
 * longer holds the recall item. startRam and startDetonate store a direction and a timer and
 * switch mode. A ram falls back to idle when it ends, so the next tick hovers again. A detonate
 * always ends in detonate, which discards the entity.
 */
package com.pritavex.entity;

import com.pritavex.BTMI;
import com.pritavex.Config;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Entity form of the obelisk. It hovers beside its owner while the recall item is held, and can dash
 * in a ram or be thrown to detonate. Hits are found by scanning a box around it; everything except
 * the client particles runs on the server.
 */
public class ObeliskSentinel extends Entity implements ItemSupplier {
    /**
     * startRam sets 1 and startDetonate sets 2; tick treats any other value as idle.
     */
    private static final int MODE_IDLE = 0;
    private static final int MODE_RAM = 1;
    private static final int MODE_DETONATE = 2;

    /**
     * Blocks moved per tick along dashDir, so a ram travels at most 1.4 × 10 = 14 blocks and a
     * throw at most 2.2 × 120 = 264 blocks before its timer ends it.
     */
    private static final double RAM_SPEED = 1.4D;
    private static final double DETONATE_SPEED = 2.2D;
    private static final int RAM_DURATION = 10;
    private static final int DETONATE_DURATION = 20 * 6;

    private UUID ownerUUID;
    /**
     * Hand index: 1 means the off hand and any other value the main hand, as tickHover reads it.
     */
    private int ownerHand;

    private int mode = MODE_IDLE;
    /**
     * Ticks left in the current dash, decremented once per dash tick.
     */
    private int timer;
    /**
     * Unit dash direction, or zero if the start call got a null or near-zero vector, in which case
     * the dash does not move.
     */
    private Vec3 dashDir = Vec3.ZERO;
    /**
     * UUIDs already struck by the current ram; cleared both when a ram starts and when it ends.
     */
    private final Set<UUID> ramHit = new HashSet<>();

    public ObeliskSentinel(EntityType<? extends ObeliskSentinel> type, Level level) {
        super(type, level);
    }

    /**
     * Only the owner's UUID is kept, so the owner is looked up again on each tick instead of being
     * held as a reference.
     */
    public ObeliskSentinel(Level level, Player owner, int hand) {
        super(BTMI.OBELISK_SENTINEL.get(), level);
        this.ownerUUID = owner.getUUID();
        this.ownerHand = hand;
        setPos(owner.getX(), owner.getY() + 1.2D, owner.getZ());
        // Moves without block collision until a dash turns it back on.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A missing Owner tag leaves ownerUUID as it was; a missing Hand tag reads as 0, the main
        // hand.
        if (tag.hasUUID("Owner")) {
            this.ownerUUID = tag.getUUID("Owner");
        }
        this.ownerHand = tag.getInt("Hand");
    }

    @Override
    public boolean save(CompoundTag tag) {
        // Never saved with the world.
        return false;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (this.ownerUUID != null) {
            tag.putUUID("Owner", this.ownerUUID);
        }
        tag.putInt("Hand", this.ownerHand);
    }

    @Override
    public ItemStack getItem() {
        return new ItemStack(BTMI.OBELISK.get());
    }

    public int getOwnerHand() {
        return this.ownerHand;
    }

    /**
     * Returns false when no owner UUID is recorded.
     */
    public boolean isOwnedBy(Player player) {
        return this.ownerUUID != null && this.ownerUUID.equals(player.getUUID());
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /** Sets the yaw toward a direction; pitch is left unchanged. */
    private void faceDirection(Vec3 direction) {
        Vec3 dir = normalizeOr(direction, Vec3.ZERO);
        // Near-zero directions return early, so the current yaw is kept.
        if (dir.lengthSqr() < 1.0E-6D) {
            return;
        }
        // Yaw in degrees from atan2(x, -z): (0, 0, -1) gives 0 and (1, 0, 0) gives 90, matching
        // the (sin, 0, -cos) facing the renderer builds.
        setYRot((float) (Mth.atan2(dir.x, -dir.z) * (180.0D / Math.PI)));
    }

    /** Starts a ram dash in the given direction; each entity in its path is hit once. */
    public void startRam(Vec3 direction) {
        this.mode = MODE_RAM;
        this.timer = RAM_DURATION;
        this.dashDir = normalizeOr(direction, Vec3.ZERO);
        faceDirection(this.dashDir);
        this.ramHit.clear();
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_SWEEP,
                    SoundSource.PLAYERS, 1.0F, 1.4F);
        }
    }

    /** Throws the sentinel in the given direction; it explodes on impact or when its timer runs out. */
    public void startDetonate(Vec3 direction) {
        this.mode = MODE_DETONATE;
        this.timer = DETONATE_DURATION;
        this.dashDir = normalizeOr(direction, Vec3.ZERO);
        faceDirection(this.dashDir);
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.ENDER_DRAGON_FLAP,
                    SoundSource.PLAYERS, 1.5F, 1.6F);
        }
    }

    @Override
    public void tick() {
        super.tick();
        // The client runs none of the mode logic; it only adds an END_ROD particle every third
        // tick.
        if (level().isClientSide) {
            if (this.tickCount % 3 == 0) {
                level().addParticle(ParticleTypes.END_ROD, getRandomX(0.5D), getY() + 0.35D, getRandomZ(0.5D), 0.0D, 0.0D, 0.0D);
            }
            return;
        }

        ServerLevel level = (ServerLevel) level();
        // Null when no UUID is stored or the owner is not in the server's player list.
        Player owner = resolveOwner(level);
        switch (mode) {
            case MODE_RAM -> tickRam(level, owner);
            case MODE_DETONATE -> tickDetonate(level, owner);
            default -> tickHover(level, owner);
        }
    }

    private Player resolveOwner(ServerLevel level) {
        return this.ownerUUID == null ? null : level.getServer().getPlayerList().getPlayer(this.ownerUUID);
    }

    private void tickHover(ServerLevel level, Player owner) {
        this.noPhysics = true;
        // With no live owner there is nowhere to hover.
        if (owner == null || !owner.isAlive()) {
            discard();
            return;
        }
        // Discard once the owner's hand no longer holds the recall item.
        InteractionHand hand = this.ownerHand == 1 ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        if (!owner.getItemInHand(hand).is(BTMI.OBELISK_RECALL.get())) {
            discard();
            return;
        }
        // Hover beside the owner on the side of that hand, slightly ahead and bobbing.
        Vec3 look = owner.getLookAngle();
        // Horizontal right of the look vector: a look of (0, 0, 1) gives (-1, 0, 0). The off hand
        // flips this to the left.
        Vec3 right = new Vec3(-look.z, 0.0D, look.x);
        // Looking straight up or down makes the vector zero, so +X is used instead.
        if (right.lengthSqr() < 1.0E-6D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        }
        right = right.normalize().scale(this.ownerHand == 1 ? -1.0D : 1.0D);
        // Vertical bob of ±0.15 blocks, repeating about every 35 ticks (2π / 0.18).
        double bob = Math.sin(this.tickCount * 0.18D) * 0.15D;
        Vec3 target = owner.position().add(right.scale(1.2D)).add(look.x * 0.5D, 1.15D + bob, look.z * 0.5D);
        faceDirection(look);
        // Covers 35% of the remaining gap each tick, so the sentinel eases in: a 2-block gap
        // shrinks to 1.3 blocks after one tick.
        Vec3 delta = target.subtract(position()).scale(0.35D);
        move(MoverType.SELF, delta);
        setDeltaMovement(Vec3.ZERO);
    }

    private void tickRam(ServerLevel level, Player owner) {
        // Collision is turned on so that hitting a block sets the collision flags that end the
        // dash.
        this.noPhysics = false;
        move(MoverType.SELF, this.dashDir.scale(RAM_SPEED));

        // Targets anywhere within 1.2 blocks of the bounding box on any side.
        AABB hitBox = getBoundingBox().inflate(1.2D);
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, hitBox, LivingEntity::isAlive)) {
            if (target == owner) {
                continue;
            }
            // A second check by UUID still skips the owner when resolveOwner returned null.
            if (this.ownerUUID != null && this.ownerUUID.equals(target.getUUID())) {
                continue;
            }
            if (this.ramHit.add(target.getUUID())) {
                // Each entity is hit once per dash; reset invulnerability so the hit is not ignored.
                target.invulnerableTime = 0;
                target.hurt(level.damageSources().indirectMagic(this, owner),
                        Config.OBELISK_RAM_DAMAGE.get().floatValue());
                // Knockback of 1.2 horizontally plus 0.4 upward; hurtMarked lets the changed
                // velocity reach clients.
                Vec3 push = this.dashDir.normalize().scale(1.2D);
                target.push(push.x, 0.4D, push.z);
                target.hurtMarked = true;
                level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0D, target.getZ(),
                        10, 0.3D, 0.3D, 0.3D, 0.15D);
            }
        }
        level.sendParticles(ParticleTypes.CRIT, getX(), getY(), getZ(), 6, 0.2D, 0.2D, 0.2D, 0.05D);

        this.timer--;
        // Once the ram ends the sentinel is idle again, so the next tick hovers and may discard it
        // if the recall item is no longer held.
        if (this.timer <= 0 || this.horizontalCollision || this.verticalCollision) {
            this.mode = MODE_IDLE;
            this.ramHit.clear();
            setDeltaMovement(Vec3.ZERO);
        }
    }

    private void tickDetonate(ServerLevel level, Player owner) {
        this.noPhysics = false;
        move(MoverType.SELF, this.dashDir.scale(DETONATE_SPEED));

        // Landing on the ground also counts as an impact, together with any block collision.
        boolean blockImpact = this.horizontalCollision || this.verticalCollision || onGround();
        LivingEntity entityImpact = null;
        AABB hitBox = getBoundingBox().inflate(0.8D);
        // Only the first living non-owner found is used as the direct hit; the loop stops there.
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, hitBox, LivingEntity::isAlive)) {
            if (target == owner) {
                continue;
            }
            if (this.ownerUUID != null && this.ownerUUID.equals(target.getUUID())) {
                continue;
            }
            entityImpact = target;
            break;
        }

        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), getY(), getZ(), 12, 0.25D, 0.25D, 0.25D, 0.1D);

        // Because the check short-circuits, the timer is only decremented on ticks with no impact.
        if (blockImpact || entityImpact != null || --this.timer <= 0) {
            detonate(level, owner, entityImpact);
        }
    }

    /**
     * The explosion comes first; a direct hit then takes an extra radius × 2 damage, so radius 3
     * deals 6 more. invulnerableTime is reset so this second hit in the same tick still counts.
     */
    private void detonate(ServerLevel level, Player owner, LivingEntity directHit) {
        float radius = Config.OBELISK_EXPLOSION_RADIUS.get().floatValue();
        Level.ExplosionInteraction interaction = Config.OBELISK_EXPLOSION_BREAKS_BLOCKS.get()
                ? Level.ExplosionInteraction.BLOCK : Level.ExplosionInteraction.NONE;
        level.sendParticles(ParticleTypes.FLASH, getX(), getY(), getZ(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, getX(), getY(), getZ(), 3, 1.0D, 1.0D, 1.0D, 0.0D);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS, 3.0F, 0.8F);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 2.0F, 1.2F);
        level.explode(this, getX(), getY(), getZ(), radius, interaction);

        if (directHit != null) {
            directHit.invulnerableTime = 0;
            directHit.hurt(level.damageSources().indirectMagic(this, owner), radius * 2.0F);
        }
        discard();
    }

    private static Vec3 normalizeOr(Vec3 value, Vec3 fallback) {
        // Treats a length under 0.001 (lengthSqr under 1e-6) as no direction.
        if (value == null || value.lengthSqr() < 1.0E-6D) {
            return fallback;
        }
        return value.normalize();
    }
}
