// Stand-in for Minecraft's LevelEntityGetter: looks up a level's entities.
package net.minecraft.world.level.entity;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public interface LevelEntityGetter<T> {
    @Nullable
    T get(UUID uuid);
}
