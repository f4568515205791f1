/*
 * A non-colliding beam entity placed at a start point, turned to face a direction and carrying a
 * synced length. It lives for LIFE_TICKS ticks and is kept out of world saves.
 */
package com.pritavex.entity;

import com.pritavex.BTMI;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SpearBeam extends Entity {
    public static final int GROW_TICKS = 3;
    public static final int LIFE_TICKS = 60;

    private static final EntityDataAccessor<Float> DATA_LENGTH = SynchedEntityData.defineId(SpearBeam.class,
            EntityDataSerializers.FLOAT);

    public SpearBeam(EntityType<? extends SpearBeam> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public SpearBeam(Level level, Vec3 start, Vec3 dir, float length) {
        this(BTMI.SPEAR_BEAM.get(), level);
        this.setPos(start.x, start.y, start.z);
        // With dir (0, 0.5, 0.866) the yaw is 0 and the pitch is -30 degrees; clamping y keeps
        // asin defined for input slightly over unit length.
        this.setYRot((float) (Mth.atan2(-dir.x, dir.z) * (180D / Math.PI)));
        this.setXRot((float) (-Math.asin(Mth.clamp(dir.y, -1, 1)) * (180D / Math.PI)));
        this.getEntityData().set(DATA_LENGTH, length);
    }

    public float length() {
        return this.getEntityData().get(DATA_LENGTH);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_LENGTH, 1f);
    }

    @Override
    public void tick() {
        super.tick();
        // Logs only on the client and only while tickCount is at most 1, so each beam logs just on
        // its first ticks.
        if (this.level().isClientSide && this.tickCount <= 1) {
            BTMI.LOGGER.info("[dual] client spear beam tick count={}", this.tickCount);
        }
        // The comparison is strict: the beam still exists at tickCount 60 and is removed on the
        // first tick past it.
        if (this.tickCount > LIFE_TICKS) {
            this.discard();
        }
    }

    /**
     * Not saved, so beams do not come back when the chunk reloads.
     */
    @Override
    public boolean save(CompoundTag tag) {
        return false;
    }

    /**
     * A missing Length key reads as 0.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        this.getEntityData().set(DATA_LENGTH, tag.getFloat("Length"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Length", this.length());
    }

    @Override
    public boolean isPickable() {
        return false;
    }
}
