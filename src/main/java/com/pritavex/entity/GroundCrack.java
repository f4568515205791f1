/*
 * Runs a short-lived ground crack that does nothing on its own: it holds a position, a yaw and a
 * synced length for rendering, and removes itself after 40 ticks. The saved length is read back
 * into the synced data, but save returns false, so the crack is not written out with the world.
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

public class GroundCrack extends Entity {
    public static final int LIFE_TICKS = 40;
    private static final EntityDataAccessor<Float> DATA_LENGTH =
            SynchedEntityData.defineId(GroundCrack.class, EntityDataSerializers.FLOAT);

    public GroundCrack(EntityType<? extends GroundCrack> type, Level level) {
        super(type, level);
        noPhysics = true;
        setNoGravity(true);
    }

    /**
     * The yaw comes from atan2(-x, z), so direction (0, 0, 1) gives 0 and (1, 0, 0) gives -90.
     * Only the horizontal part of the direction is used, and pitch is forced level.
     */
    public GroundCrack(Level level, Vec3 start, Vec3 direction, float length) {
        this(BTMI.GROUND_CRACK.get(), level);
        setPos(start.x, start.y, start.z);
        setYRot((float) (Mth.atan2(-direction.x, direction.z) * (180D / Math.PI)));
        setXRot(0.0F);
        // Written to synced data, so clients receive the length the renderer needs; clients see
        // 1.0 until this value arrives.
        getEntityData().set(DATA_LENGTH, length);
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
        // Removes the crack on the first tick its age exceeds 40, so it lives for 41 ticks.
        if (this.tickCount > LIFE_TICKS) {
            this.discard();
        }
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean save(CompoundTag tag) {
        return false;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // A missing "Length" key reads as 0.
        this.getEntityData().set(DATA_LENGTH, tag.getFloat("Length"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Length", length());
    }
}
