// Stand-in for Minecraft's EntityDataAccessor: the key of one synced entity field.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id) {
}
