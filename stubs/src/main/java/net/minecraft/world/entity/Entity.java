// Stand-in for Minecraft's Entity: position, rotation and motion, a box from its type, block collision, synced data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    /** Below this gap a box counts as touching a block face. */
    private static final double EPSILON = 1.0E-7;

    private final EntityType<?> type;
    private final Level level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    public float yRotO;
    public float xRotO;
    public double xo;
    public double yo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    public boolean noPhysics;
    public boolean hurtMarked;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public int tickCount;
    public float fallDistance;
    private boolean onGround;
    private boolean removed;
    private boolean noGravity;
    private boolean shiftKeyDown;
    private int remainingFireTicks;
    private int ticksFrozen;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    /** Remembers where the tick started, counts it, and burns while on fire. */
    public void tick() {
        // Nothing else of Minecraft's base tick happens here in this stub, such as water, lava,
        // portal or freezing updates, and fire burns down by one each tick for every entity.
        xo = xOld = getX();
        yo = yOld = getY();
        zo = zOld = getZ();
        yRotO = yRot;
        xRotO = xRot;
        tickCount++;
        if (!level.isClientSide && remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0) {
                hurt(damageSources().onFire(), 1.0F);
            }
            remainingFireTicks--;
        }
    }

    /** Moves by motion; with physics on, axis by axis, stopping at blocks that block movement. */
    public void move(MoverType type, Vec3 motion) {
        if (noPhysics) {
            setPos(getX() + motion.x, getY() + motion.y, getZ() + motion.z);
            horizontalCollision = verticalCollision = onGround = false;
            return;
        }
        // In this stub every blocking block counts as a full cube, x always moves before z, and
        // neither step-up nor entity collision exists, unlike Minecraft, which uses each block's
        // collision shape, moves the larger horizontal axis first and lets entities climb small
        // steps.
        AABB box = getBoundingBox();
        double dy = collide(box, 1, motion.y);
        box = box.move(0, dy, 0);
        double dx = collide(box, 0, motion.x);
        box = box.move(dx, 0, 0);
        double dz = collide(box, 2, motion.z);
        setPos(getX() + dx, getY() + dy, getZ() + dz);
        horizontalCollision = dx != motion.x || dz != motion.z;
        verticalCollision = dy != motion.y;
        onGround = verticalCollision && motion.y < 0;
        if (onGround) {
            fallDistance = 0;
        } else if (dy < 0) {
            fallDistance -= (float) dy;
        }
        Vec3 v = deltaMovement;
        setDeltaMovement(dx != motion.x ? 0 : v.x, verticalCollision ? 0 : v.y, dz != motion.z ? 0 : v.z);
    }

    /** How far box may go along one axis (0 x, 1 y, 2 z) before it meets a block. */
    private double collide(AABB box, int axis, double d) {
        if (d == 0) {
            return 0;
        }
        AABB swept = box.expandTowards(new Vec3(axis == 0 ? d : 0, axis == 1 ? d : 0, axis == 2 ? d : 0));
        for (int x = Mth.floor(swept.minX); x <= Mth.floor(swept.maxX); x++) {
            for (int y = Mth.floor(swept.minY); y <= Mth.floor(swept.maxY); y++) {
                for (int z = Mth.floor(swept.minZ); z <= Mth.floor(swept.maxZ); z++) {
                    if (!level.getBlockState(new BlockPos(x, y, z)).blocksMotion()) {
                        continue;
                    }
                    double[] lo = {x, y, z};
                    double[] boxMin = {box.minX, box.minY, box.minZ};
                    double[] boxMax = {box.maxX, box.maxY, box.maxZ};
                    boolean overlaps = true;
                    for (int a = 0; a < 3; a++) {
                        if (a != axis && (boxMax[a] <= lo[a] + EPSILON || boxMin[a] >= lo[a] + 1 - EPSILON)) {
                            overlaps = false;
                        }
                    }
                    // A block the box already overlaps on this axis does not hold it, so it can get out.
                    if (overlaps && d > 0 && lo[axis] >= boxMax[axis] - EPSILON) {
                        d = Math.min(d, lo[axis] - boxMax[axis]);
                    } else if (overlaps && d < 0 && lo[axis] + 1 <= boxMin[axis] + EPSILON) {
                        d = Math.max(d, lo[axis] + 1 - boxMin[axis]);
                    }
                }
            }
        }
        return d;
    }

    /** Entities other than living ones take no damage. */
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    /** The block the eye looks at within range, or a miss. */
    public HitResult pick(double range, float partialTick, boolean fluids) {
        // This stub ignores partialTick and fluids and stops the ray at collider shapes, unlike
        // Minecraft, which interpolates eye and look by partialTick, also hits fluids when asked
        // and clips against outline shapes.
        Vec3 eye = getEyePosition();
        return level.clip(new ClipContext(eye, eye.add(getLookAngle().scale(range)), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
    }

    /** Yaw 0 looks toward +z and yaw 90 toward -x; pitch 90 looks straight down. */
    public Vec3 getLookAngle() {
        float pitch = xRot * Mth.DEG_TO_RAD;
        float yaw = -yRot * Mth.DEG_TO_RAD;
        double horizontal = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * horizontal, -Math.sin(pitch), Math.cos(yaw) * horizontal);
    }

    /** Nothing saves entities here, so none is saved. */
    public boolean save(CompoundTag tag) {
        return false;
    }

    public AABB getBoundingBox() {
        double half = type.getWidth() / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.getHeight(), getZ() + half);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public double getEyeY() {
        return getY() + type.getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    public double getRandomX(double scale) {
        return getX() + (2.0 * random.nextDouble() - 1.0) * getBbWidth() * scale;
    }

    public double getRandomZ(double scale) {
        return getZ() + (2.0 * random.nextDouble() - 1.0) * getBbWidth() * scale;
    }

    /** Places the entity as if it had been there all along: last tick's position and rotation match. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRotO = yRot;
        this.xRot = xRotO = xRot;
        xo = xOld = x;
        yo = yOld = y;
        zo = zOld = z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public void push(double x, double y, double z) {
        deltaMovement = deltaMovement.add(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    /**
     * This stub keeps any float, NaN and infinity included, and setXRot does the same, unlike
     * Minecraft, which discards a rotation that is not finite.
     */
    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getViewYRot(float partialTick) {
        return Mth.lerp(partialTick, yRotO, yRot);
    }

    public boolean onGround() {
        return onGround;
    }

    public void resetFallDistance() {
        fallDistance = 0;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public final double getGravity() {
        return noGravity ? 0.0 : getDefaultGravity();
    }

    protected void applyGravity() {
        double gravity = getGravity();
        if (gravity != 0.0) {
            deltaMovement = deltaMovement.add(0, -gravity, 0);
        }
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public int getRemainingFireTicks() {
        return remainingFireTicks;
    }

    public void setRemainingFireTicks(int ticks) {
        remainingFireTicks = ticks;
    }

    public int getTicksFrozen() {
        return ticksFrozen;
    }

    public void setTicksFrozen(int ticks) {
        ticksFrozen = ticks;
    }

    public int getTicksRequiredToFreeze() {
        return 140;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isPushable() {
        return false;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * This stub only sets the flag, which the level reads at the end of its next tick to drop the
     * entity, unlike Minecraft, where removal also tells the level at once.
     */
    public void discard() {
        removed = true;
    }

    public Level level() {
        return level;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public RandomSource getRandom() {
        return random;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }
}
