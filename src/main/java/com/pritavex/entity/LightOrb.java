package com.pritavex.entity;

import com.pritavex.BTMI;
import com.pritavex.Config;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** The Dash's orb: flies straight, hurts the first living entity it meets, and is gone on any hit. */
public class LightOrb extends ThrowableItemProjectile {

    public LightOrb(EntityType<? extends LightOrb> type, Level level) {
        super(type, level);
    }

    public LightOrb(Level level, LivingEntity shooter) {
        super(BTMI.LIGHT_ORB_ENTITY.get(), shooter, level);
    }

    @Override
    protected Item getDefaultItem() {
        return BTMI.LIGHT_ORB.get();
    }

    @Override
    protected double getDefaultGravity() {
        return 0.0;
    }

    /** The orb is credited to its caster, so it passes through the caster instead of hurting them. */
    @Override
    protected boolean canHitEntity(Entity target) {
        return super.canHitEntity(target) && target != getOwner();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        super.onHitEntity(result);
        if (level() instanceof ServerLevel serverLevel && result.getEntity() instanceof LivingEntity target) {
            // Portal volleys land together, faster than the hurt cooldown would let them.
            target.invulnerableTime = 0;
            // With no owner, thrown() credits the orb itself.
            target.hurt(serverLevel.damageSources().thrown(this, getOwner()), Config.DASH_ORB_DAMAGE.get().floatValue());
            serverLevel.sendParticles(ParticleTypes.END_ROD, getX(), getY(), getZ(), 8, 0.15, 0.15, 0.15, 0.05);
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
