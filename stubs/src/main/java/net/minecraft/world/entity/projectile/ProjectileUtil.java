// Stand-in for Minecraft's ProjectileUtil: finds the first block or entity on a path.
package net.minecraft.world.entity.projectile;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public final class ProjectileUtil {
    /** Boxes are grown this much so thin paths still hit. */
    private static final double MARGIN = 0.3;

    private ProjectileUtil() {
    }

    /** The entity in box (other than source) whose grown box the segment from..to enters first. */
    @Nullable
    public static EntityHitResult getEntityHitResult(Level level, Entity source, Vec3 from, Vec3 to, AABB box,
                                                     Predicate<Entity> filter) {
        EntityHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity entity : level.getEntities(source, box, filter)) {
            Vec3 at = entity.getBoundingBox().inflate(MARGIN).clip(from, to).orElse(null);
            if (at != null && from.distanceToSqr(at) < bestDistance) {
                bestDistance = from.distanceToSqr(at);
                best = new EntityHitResult(entity, at);
            }
        }
        return best;
    }

    /** What the entity hits moving by its motion this tick: the first entity before any block, else the block. */
    public static HitResult getHitResultOnMoveVector(Entity entity, Predicate<Entity> filter) {
        Vec3 from = entity.position();
        Vec3 motion = entity.getDeltaMovement();
        HitResult block = entity.level().clip(new ClipContext(from, from.add(motion), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, entity));
        Vec3 to = block.getType() == HitResult.Type.MISS ? from.add(motion) : block.getLocation();
        EntityHitResult hit = getEntityHitResult(entity.level(), entity, from, to,
                entity.getBoundingBox().expandTowards(motion).inflate(1.0), filter);
        return hit != null ? hit : block;
    }
}
