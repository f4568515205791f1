// Stand-in for Minecraft's MoverType: what caused a move.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
