/*
 * Runs a beam that does nothing on its own and lives for a few ticks. It stores an origin, a yaw
 * and pitch taken from a direction, and a synced length for clients to draw, then removes itself.
 * The same "Length" key is used to write and read the length.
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

public class LaserBeam extends Entity {
    public static final int LIFE_TICKS = 7;
    private static final EntityDataAccessor<Float> DATA_LENGTH =
            SynchedEntityData.defineId(LaserBeam.class, EntityDataSerializers.FLOAT);

    public LaserBeam(EntityType<? extends LaserBeam> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public LaserBeam(Level level, Vec3 start, Vec3 direction, float length) {
        this(BTMI.LASER_BEAM.get(), level);
        this.setPos(start.x, start.y, start.z);
        // The yaw comes from atan2(-x, z), so direction (0, 0, 1) gives 0° and (1, 0, 0) gives
        // -90°.
        this.setYRot((float) (Mth.atan2(-direction.x, direction.z) * (180D / Math.PI)));
        // Pitch is minus the arcsine of the clamped y component, so a beam aimed straight up (y =
        // 1) gets -90°. The clamp keeps rounding error from producing NaN.
        this.setXRot((float) (-Math.asin(Mth.clamp(direction.y, -1.0, 1.0)) * (180D / Math.PI)));
        // Clients receive this through synced data and use 1.0 until it arrives.
        this.getEntityData().set(DATA_LENGTH, length);
    }

    public float length() {
        return this.getEntityData().get(DATA_LENGTH);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_LENGTH, 1.0F);
    }

    @Override
    public void tick() {
        super.tick();
        // Removes the beam once its age exceeds 7 ticks, so it is visible for only about a third
        // of a second.
        if (this.tickCount > LIFE_TICKS) {
            this.discard();
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A missing "Length" key reads as 0.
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
