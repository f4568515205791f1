// Stand-in for Minecraft's BlockState: one state per block kind (these blocks have no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    /** Full cubes that stop entities and rays; air and fire do not. */
    public boolean blocksMotion() {
        return block.hasCollision();
    }

    public float getDestroySpeed(Level level, BlockPos pos) {
        return block.defaultDestroyTime();
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
