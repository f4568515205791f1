// Stand-in for Minecraft's EntityDataSerializer: marks the value type of a synced entity field.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
