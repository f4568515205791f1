// Stand-in for Minecraft's BlockHitResult: a block hit by a ray, or a miss at the ray's end.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    private BlockHitResult(boolean miss, Vec3 location) {
        super(location);
        this.miss = miss;
    }

    public BlockHitResult(Vec3 location) {
        this(false, location);
    }

    public static BlockHitResult miss(Vec3 location) {
        return new BlockHitResult(true, location);
    }

    @Override
    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
