package com.pritavex.entity;

import com.pritavex.BTMI;
import com.pritavex.Config;
import com.pritavex.item.DeathSignHandler;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** Laser bolt of the Death Sign sentinels and the Scarlet Fang's burst: straight, no gravity, one hit. */
public class LaserBolt extends ThrowableItemProjectile {

    public LaserBolt(EntityType<? extends LaserBolt> type, Level level) {
        super(type, level);
    }

    public LaserBolt(Level level, LivingEntity shooter) {
        super(BTMI.LASER_BOLT_ENTITY.get(), shooter, level);
    }

    @Override
    protected Item getDefaultItem() {
        return BTMI.LASER_BOLT.get();
    }

    @Override
    protected double getDefaultGravity() {
        return 0.0;
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (level() instanceof ServerLevel serverLevel && result.getEntity() instanceof LivingEntity target) {
            float damage = Config.DEATH_SIGN_LASER_DAMAGE.get().floatValue();
            // A target marked by the knell takes the bonus share on top.
            if (DeathSignHandler.isJudged(target)) {
                damage *= 1.0F + Config.DEATH_SIGN_KNELL_MARK_BONUS.get().floatValue();
            }
            // Bolts come every few ticks, faster than the hurt cooldown would let them land.
            target.invulnerableTime = 0;
            target.hurt(serverLevel.damageSources().thrown(this, getOwner()), damage);
            serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), getY(), getZ(), 6, 0.1, 0.1, 0.1, 0.05);
        }
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        if (!level().isClientSide) {
            discard();
        }
    }
}
