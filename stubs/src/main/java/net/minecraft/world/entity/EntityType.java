// Stand-in for Minecraft's EntityType: an entity kind's box size and eye height.
package net.minecraft.world.entity;

import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {
    /** Players join rather than being made from their type. */
    public static final EntityType<Player> PLAYER =
            Builder.<Player>of(null, MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F).build("player");
    public static final EntityType<Zombie> ZOMBIE =
            Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F).build("zombie");

    private final float width;
    private final float height;
    private final float eyeHeight;
    private final String name;

    private EntityType(float width, float height, float eyeHeight, String name) {
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
        this.name = name;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    @Override
    public String toString() {
        return name;
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private float width = 0.6F;
        private float height = 1.8F;
        private float eyeHeight = -1.0F;

        private Builder() {
        }

        /**
         * Entities here are made with their constructors, and the category only steers natural
         * spawning, which this world does not do; so neither is kept.
         */
        public static <T extends Entity> Builder<T> of(@Nullable EntityFactory<T> factory, MobCategory category) {
            return new Builder<>();
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        /** Tracking range only matters for sending entities to distant clients, which this host does not do. */
        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        /** Update interval only matters for network updates, which this host does not send. */
        public Builder<T> updateInterval(int ticks) {
            return this;
        }

        /** Without an explicit eye height the eye sits at 0.85 of the height. */
        public EntityType<T> build(String name) {
            return new EntityType<>(width, height, eyeHeight < 0 ? height * 0.85F : eyeHeight, name);
        }
    }
}
