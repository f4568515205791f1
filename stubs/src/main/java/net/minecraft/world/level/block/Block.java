// Stand-in for Minecraft's Block: a block kind with its hardness and whether it blocks movement.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final float destroyTime;
    private final boolean hasCollision;
    private final BlockState defaultState;

    /** destroyTime below 0 makes the block unbreakable. */
    public Block(String name, float destroyTime, boolean hasCollision) {
        this.name = name;
        this.destroyTime = destroyTime;
        this.hasCollision = hasCollision;
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public float defaultDestroyTime() {
        return destroyTime;
    }

    public boolean hasCollision() {
        return hasCollision;
    }

    @Override
    public String toString() {
        return "Block{" + name + "}";
    }
}
