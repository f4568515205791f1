// Stand-in for Minecraft's Blocks: the few block kinds this world uses.
package net.minecraft.world.level.block;

public final class Blocks {
    public static final Block AIR = new Block("air", 0.0F, false);
    public static final Block STONE = new Block("stone", 1.5F, true);
    public static final Block DIRT = new Block("dirt", 0.5F, true);
    public static final Block BEDROCK = new Block("bedrock", -1.0F, true);
    public static final Block FIRE = new Block("fire", 0.0F, false);

    private Blocks() {
    }
}
