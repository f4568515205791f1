// Stand-in for Minecraft's Heightmap: names the surface a height lookup asks for.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
