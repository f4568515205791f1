// Stand-in for Minecraft's ClipContext: a ray from one point to another, for Level.clip.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;

    /** Only colliding full cubes stop the ray here, and there are no fluids, so the kinds just name that. */
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public enum Block {
        COLLIDER
    }

    public enum Fluid {
        NONE
    }
}
