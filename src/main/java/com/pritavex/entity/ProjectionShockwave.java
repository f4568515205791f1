/*
 * A short-lived effect entity that carries a synced size and a horizontal flag, both set at
 * construction and saved to NBT. It removes itself once its tick count exceeds LIFE, has no
 * physics or gravity, and cannot be picked.
 */
package com.pritavex.entity;

import com.pritavex.BTMI;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** 충격파 이펙트 엔티티; LIFE 틱이 지나면 사라진다. */
public class ProjectionShockwave extends Entity {
    /**
     * The discard check is strict, so the entity still exists on the tick where tickCount equals
     * 16 and goes on the next one.
     */
    public static final int LIFE = 16;

    /**
     * Synced so clients read the size chosen on the server; it stays 1 until the spawning
     * constructor sets it, and ProjectionPortal passes 1.8 for its opening burst and 0.9 for each
     * shot.
     */
    private static final EntityDataAccessor<Float> DATA_SIZE = SynchedEntityData.defineId(
            ProjectionShockwave.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> DATA_HORIZONTAL = SynchedEntityData.defineId(
            ProjectionShockwave.class, EntityDataSerializers.BOOLEAN);

    public ProjectionShockwave(EntityType<? extends ProjectionShockwave> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public ProjectionShockwave(Level level, Vec3 pos, float size, boolean horizontal) {
        this(BTMI.PROJECTION_SHOCKWAVE.get(), level);
        this.setPos(pos.x, pos.y, pos.z);
        this.entityData.set(DATA_SIZE, size);
        this.entityData.set(DATA_HORIZONTAL, horizontal);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_SIZE, 1f);
        builder.define(DATA_HORIZONTAL, false);
    }

    public float size() {
        return this.entityData.get(DATA_SIZE);
    }

    public boolean horizontal() {
        return this.entityData.get(DATA_HORIZONTAL);
    }

    @Override
    public void tick() {
        super.tick();
        // There is no side check, so server and client copies each discard themselves by their own
        // tick count.
        if (this.tickCount > LIFE) {
            this.discard();
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Missing keys read back as 0 and false.
        this.entityData.set(DATA_SIZE, tag.getFloat("Size"));
        this.entityData.set(DATA_HORIZONTAL, tag.getBoolean("Horizontal"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Size", this.size());
        tag.putBoolean("Horizontal", this.horizontal());
    }

    @Override
    public boolean isPickable() {
        return false;
    }
}
