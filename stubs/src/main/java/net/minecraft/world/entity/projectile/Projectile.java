// Stand-in for Minecraft's Projectile: an owner, a shot velocity and hits passed to onHitEntity/onHitBlock.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Projectile extends Entity {
    /** Spread per unit of inaccuracy, in the same units as the unit direction. */
    private static final double SPREAD = 0.0172275;

    @Nullable
    private UUID ownerUUID;
    @Nullable
    private Entity cachedOwner;
    /** Set once the projectile is clear of its owner's box; from then on it can hit its owner. */
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(@Nullable Entity owner) {
        ownerUUID = owner == null ? null : owner.getUUID();
        cachedOwner = owner;
    }

    /** The owner while it is in the world, found again by id after it was replaced. */
    @Nullable
    public Entity getOwner() {
        if (cachedOwner != null && !cachedOwner.isRemoved()) {
            return cachedOwner;
        }
        if (ownerUUID != null && level() instanceof ServerLevel server) {
            cachedOwner = server.getEntities().get(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    /** Sets the velocity along (x, y, z) at the given speed, scattered by inaccuracy, and faces it. */
    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 v = new Vec3(x, y, z).normalize()
                .add(random.triangle(0.0, SPREAD * inaccuracy), random.triangle(0.0, SPREAD * inaccuracy),
                        random.triangle(0.0, SPREAD * inaccuracy))
                .scale(velocity);
        setDeltaMovement(v);
        // Same convention as getLookAngle, so the projectile looks where it flies.
        setYRot((float) Math.toDegrees(Mth.atan2(-v.x, v.z)));
        setXRot((float) Math.toDegrees(-Mth.atan2(v.y, v.horizontalDistance())));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    @Override
    public void tick() {
        if (!leftOwner) {
            Entity owner = getOwner();
            leftOwner = owner == null || !owner.getBoundingBox()
                    .intersects(getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0));
        }
        super.tick();
    }

    /** Anything alive and pickable; the owner only once the projectile has left its box. */
    protected boolean canHitEntity(Entity target) {
        return target.isAlive() && target.isPickable() && (leftOwner || target != getOwner());
    }

    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) {
            onHitEntity((EntityHitResult) result);
        } else if (result.getType() == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) result);
        }
    }

    protected void onHitEntity(EntityHitResult result) {
    }

    protected void onHitBlock(BlockHitResult result) {
    }

    // Nothing saves entities here, so a projectile has nothing to read or write.
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
