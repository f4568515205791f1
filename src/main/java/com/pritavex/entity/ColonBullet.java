package com.pritavex.entity;

import com.pritavex.BTMI;
import com.pritavex.Config;
import com.pritavex.item.BulletType;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** A Colon round of one {@link BulletType}: fast and straight, with the type's effect on impact. */
public class ColonBullet extends ThrowableItemProjectile {

    /**
     * The type's ordinal, synced so the client draws that type's bullet item.
     */
    private static final EntityDataAccessor<Integer> DATA_TYPE =
            SynchedEntityData.defineId(ColonBullet.class, EntityDataSerializers.INT);
    private static final int CRYO_FREEZE_TICKS = 100;
    private static final int BURN_TICKS = 100;
    private static final double SEEK_RANGE = 16.0;
    /** Share of the heading turned toward the target each tick. */
    private static final double SEEK_TURN = 0.3;

    /**
     * A piercing round hurts each entity once, however many ticks it spends inside it.
     */
    private final Set<UUID> pierced = new HashSet<>();

    public ColonBullet(EntityType<? extends ColonBullet> type, Level level) {
        super(type, level);
    }

    public ColonBullet(Level level, LivingEntity shooter, BulletType type) {
        super(BTMI.COLON_BULLET.get(), shooter, level);
        entityData.set(DATA_TYPE, type.ordinal());
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_TYPE, 0);
    }

    private BulletType bulletType() {
        BulletType[] types = BulletType.values();
        return types[Mth.clamp(entityData.get(DATA_TYPE), 0, types.length - 1)];
    }

    @Override
    protected Item getDefaultItem() {
        return BTMI.HIGH_EXPLOSIVE_BULLET.get();
    }

    @Override
    public ItemStack getItem() {
        return bulletType().createStack();
    }

    @Override
    protected double getDefaultGravity() {
        return 0.0;
    }

    @Override
    public void tick() {
        if (level() instanceof ServerLevel serverLevel) {
            if (bulletType() == BulletType.SEEKER) {
                seek(serverLevel);
            } else if (bulletType() == BulletType.PIERCING) {
                pierce(serverLevel);
            }
        }
        super.tick();
    }

    /** Turns part of the way toward the nearest living target ahead, keeping the speed. */
    private void seek(ServerLevel level) {
        Vec3 velocity = getDeltaMovement();
        double speed = velocity.length();
        if (speed < 1.0E-6) {
            return;
        }
        Vec3 heading = velocity.scale(1.0 / speed);
        Entity owner = getOwner();
        LivingEntity best = null;
        double bestDistance = SEEK_RANGE;
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(SEEK_RANGE), e -> e.isAlive() && e != owner)) {
            Vec3 to = middle(target).subtract(position());
            double distance = to.length();
            // Only targets within 60 degrees of the heading count as ahead.
            if (distance < bestDistance && to.dot(heading) > distance * 0.5) {
                bestDistance = distance;
                best = target;
            }
        }
        if (best != null) {
            Vec3 to = middle(best).subtract(position()).normalize();
            setDeltaMovement(heading.scale(1.0 - SEEK_TURN).add(to.scale(SEEK_TURN)).normalize().scale(speed));
        }
    }

    private static Vec3 middle(LivingEntity target) {
        return target.position().add(0.0, target.getBbHeight() * 0.5, 0.0);
    }

    /**
     * Hurts every living entity on this tick's path up to the first block. The normal hit then
     * only ends the round on a block.
     */
    private void pierce(ServerLevel level) {
        Vec3 from = position();
        Vec3 to = from.add(getDeltaMovement());
        BlockHitResult block = level.clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (block.getType() != HitResult.Type.MISS) {
            to = block.getLocation();
        }
        Entity owner = getOwner();
        AABB path = getBoundingBox().inflate(from.distanceTo(to) + 1.0);
        EntityHitResult hit;
        while ((hit = ProjectileUtil.getEntityHitResult(level, this, from, to, path,
                e -> e instanceof LivingEntity living && living.isAlive() && e != owner
                        && !pierced.contains(e.getUUID()))) != null) {
            pierced.add(hit.getEntity().getUUID());
            strike(level, (LivingEntity) hit.getEntity(), Config.COLON_PIERCING_DAMAGE.get().floatValue());
        }
    }

    private void strike(ServerLevel level, LivingEntity target, float damage) {
        // Fan volleys land a round every few ticks, faster than the hurt cooldown.
        target.invulnerableTime = 0;
        target.hurt(level.damageSources().thrown(this, getOwner()), damage);
        level.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0, target.getZ(), 6, 0.2, 0.2, 0.2, 0.1);
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        BulletType type = bulletType();
        if (!(level() instanceof ServerLevel level) || !(result.getEntity() instanceof LivingEntity target)
                || type == BulletType.PIERCING) {
            return;
        }
        strike(level, target, Config.COLON_BULLET_DAMAGE.get().floatValue());
        if (type == BulletType.INCENDIARY) {
            target.setRemainingFireTicks(Math.max(target.getRemainingFireTicks(), BURN_TICKS));
        } else if (type == BulletType.PARALYSIS) {
            // Slowness this strong leaves no speed at all, and the push of the hit is taken away.
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN,
                    Config.COLON_PARALYSIS_TICKS.get(), 9, false, true));
            target.setDeltaMovement(Vec3.ZERO);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!(level() instanceof ServerLevel level)) {
            return;
        }
        BulletType type = bulletType();
        // A piercing round passes through entities; pierce() has already hurt them.
        if (type == BulletType.PIERCING && result.getType() == HitResult.Type.ENTITY) {
            return;
        }
        Vec3 at = result.getLocation();
        if (type == BulletType.HIGH_EXPLOSIVE) {
            // The round's own hit must not shield its target from the blast.
            if (result instanceof EntityHitResult hit && hit.getEntity() instanceof LivingEntity living) {
                living.invulnerableTime = 0;
            }
            level.explode(this, at.x, at.y, at.z, Config.COLON_EXPLOSION_RADIUS.get().floatValue(),
                    Config.COLON_EXPLOSION_BREAKS_BLOCKS.get() ? Level.ExplosionInteraction.BLOCK : Level.ExplosionInteraction.NONE);
        } else if (type == BulletType.INCENDIARY) {
            ignite(level, at);
        } else if (type == BulletType.CRYO) {
            freeze(level, at);
        }
        discard();
    }

    /** Sets fire on every air block resting on a solid one within the radius of the impact. */
    private void ignite(ServerLevel level, Vec3 at) {
        int radius = Config.COLON_INCENDIARY_RADIUS.get();
        BlockPos origin = BlockPos.containing(at);
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                if (x * x + z * z > radius * radius) {
                    continue;
                }
                for (int y = -1; y <= 1; y++) {
                    BlockPos pos = origin.offset(x, y, z);
                    if (level.getBlockState(pos).isAir() && level.getBlockState(pos.offset(0, -1, 0)).blocksMotion()) {
                        level.setBlockAndUpdate(pos, Blocks.FIRE.defaultBlockState());
                    }
                }
            }
        }
        level.sendParticles(ParticleTypes.FLAME, at.x, at.y, at.z, 20, radius * 0.3, 0.3, radius * 0.3, 0.02);
    }

    /** Slows and freezes every living entity but the shooter within the radius of the impact. */
    private void freeze(ServerLevel level, Vec3 at) {
        double radius = Config.COLON_CRYO_RADIUS.get();
        Entity owner = getOwner();
        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, new AABB(at, at).inflate(radius),
                e -> e.isAlive() && e != owner && e.position().distanceTo(at) <= radius)) {
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, CRYO_FREEZE_TICKS, 2, false, true));
            target.setTicksFrozen(target.getTicksRequiredToFreeze() + CRYO_FREEZE_TICKS);
        }
        level.sendParticles(ParticleTypes.CLOUD, at.x, at.y, at.z, 20, radius * 0.3, 0.3, radius * 0.3, 0.02);
    }
}
