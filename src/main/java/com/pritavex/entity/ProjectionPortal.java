/*
 * A non-colliding portal entity that waits openDelay ticks, turns toward its target, releases a
 * large shockwave, and after a fixed warm-up fires LightOrb projectiles at the target on a
 * repeating schedule before discarding itself. All timing runs on the server and is counted from
 * tickCount minus the synced open delay. The index offsets each portal's shots, so portals with
 * different indices fire in turn. Target, index, owner and delay are saved and read back through
 * NBT.
 */
package com.pritavex.entity;

import com.pritavex.BTMI;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** 포탈 — 서버 틱에서 대상 방향으로 빔(LightOrb)을 발사. */
public class ProjectionPortal extends Entity {
    public static final int EMERGE_TICKS = 14;
    /**
     * Length of the firing window in ticks, counted from fireStartDelay; the portal discards
     * itself when fireLife reaches it.
     */
    public static final int ACTIVE_TICKS = 80;
    public static final int PORTAL_COUNT = 6;
    public static final int OPEN_INTERVAL = 3;

    /** 포탈당 발사 간격 */
    private static final int FIRE_INTERVAL = 14;
    /**
     * Per-index offset of the first shot: index 3 first fires at fireLife 6, then every
     * FIRE_INTERVAL ticks.
     */
    private static final int FIRE_STAGGER = 2;
    private static final double MUZZLE_OFFSET = 0.55;

    /** 열림 ~ 발사 구간 시작까지 */
    public static int fireStartDelay() {
        // Counted from opening, so firing begins at life 29; because this exceeds EMERGE_TICKS,
        // the emerge check returns first during lives 0 to 14.
        return 29;
    }

    /**
     * Synced entity data, so the delay set on the server reaches clients; defineSynchedData gives
     * it a default of 0.
     */
    private static final EntityDataAccessor<Integer> DATA_OPEN_DELAY =
            SynchedEntityData.defineId(ProjectionPortal.class, EntityDataSerializers.INT);

    private int index;
    private Vec3 target = Vec3.ZERO;
    private UUID ownerId;

    public ProjectionPortal(EntityType<? extends ProjectionPortal> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public ProjectionPortal(Level level, Vec3 pos, Vec3 target, int index, UUID ownerId, int openDelay) {
        this(BTMI.PROJECTION_PORTAL.get(), level);
        this.setPos(pos.x, pos.y, pos.z);
        this.target = target;
        this.index = index;
        this.ownerId = ownerId;
        this.getEntityData().set(DATA_OPEN_DELAY, openDelay);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_OPEN_DELAY, 0);
    }

    public int openDelay() {
        return this.getEntityData().get(DATA_OPEN_DELAY);
    }

    @Override
    public void tick() {
        super.tick();
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        // Example: openDelay 6 at tickCount 40 gives life 34, which is fireLife 5.
        int life = this.tickCount - openDelay();
        if (life < 0) {
            return;
        }
        Vec3 aim = fireDirection();
        // Yaw is atan2(x, z) and pitch is negative asin(y), both in degrees; clamping y keeps asin
        // defined if rounding pushes it past 1.
        this.setYRot((float) (Mth.atan2(aim.x, aim.z) * (180D / Math.PI)));
        this.setXRot((float) (-Math.asin(Mth.clamp(aim.y, -1, 1)) * (180D / Math.PI)));

        if (life == 0) {
            level.addFreshEntity(new ProjectionShockwave(level, this.position(), 1.8f, false));
        }
        if (life <= EMERGE_TICKS) {
            return;
        }

        int fireLife = life - fireStartDelay();
        if (fireLife < 0) {
            return;
        }
        // Ends the portal once the window is used up, before any shot that tick.
        if (fireLife >= ACTIVE_TICKS) {
            this.discard();
            return;
        }
        int slot = index * FIRE_STAGGER;
        // Index 0 fires at fireLife 0, 14, 28, 42, 56 and 70; index 5 starts at 10 and gets only
        // 10, 24, 38, 52 and 66, because 80 ends the window first.
        if (fireLife >= slot && (fireLife - slot) % FIRE_INTERVAL == 0) {
            fire(level, aim);
        }
    }

    private Vec3 fireDirection() {
        Vec3 dir = target.subtract(this.position());
        // A target closer than 0.01 blocks gives no usable direction, so the current look angle is
        // used instead.
        return dir.lengthSqr() < 1.0E-4 ? this.getLookAngle() : dir.normalize();
    }

    private void fire(ServerLevel level, Vec3 dir) {
        Vec3 muzzle = this.position().add(dir.scale(MUZZLE_OFFSET));
        LightOrb orb = new LightOrb(BTMI.LIGHT_ORB_ENTITY.get(), level);
        // The owner is null when no UUID is stored or no matching player is in this level.
        Player shooter = ownerId == null ? null : level.getPlayerByUUID(ownerId);
        orb.setOwner(shooter);
        orb.setPos(muzzle.x, muzzle.y, muzzle.z);
        orb.shoot(dir.x, dir.y, dir.z, 2.2F, 0);
        level.addFreshEntity(orb);
        level.addFreshEntity(new ProjectionShockwave(level, muzzle, 0.9f, false));
        level.playSound(
                null,
                muzzle.x, muzzle.y, muzzle.z,
                SoundEvents.AMETHYST_BLOCK_CHIME,
                SoundSource.PLAYERS,
                0.6F,
                1.6F
        );
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.index = tag.getInt("Index");
        this.getEntityData().set(DATA_OPEN_DELAY, tag.getInt("OpenDelay"));
        this.target = new Vec3(
                tag.getDouble("TargetX"),
                tag.getDouble("TargetY"),
                tag.getDouble("TargetZ")
        );
        // Without an Owner entry the existing ownerId is kept, which is null for an entity built
        // by the type-only constructor.
        if (tag.hasUUID("Owner")) {
            this.ownerId = tag.getUUID("Owner");
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("Index", this.index);
        tag.putInt("OpenDelay", this.openDelay());
        tag.putDouble("TargetX", this.target.x);
        tag.putDouble("TargetY", this.target.y);
        tag.putDouble("TargetZ", this.target.z);
        if (this.ownerId != null) {
            tag.putUUID("Owner", this.ownerId);
        }
    }

    @Override
    public boolean isPickable() {
        return false;
    }
}
