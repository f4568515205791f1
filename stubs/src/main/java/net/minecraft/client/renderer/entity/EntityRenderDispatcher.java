// Stand-in for Minecraft's EntityRenderDispatcher: one renderer per entity type, and the camera's turn.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new LinkedHashMap<>();
    private final ItemRenderer itemRenderer;

    public EntityRenderDispatcher(ItemRenderer itemRenderer) {
        this.itemRenderer = itemRenderer;
    }

    /** Host-facing (via EntityRenderersEvent): builds the type's renderer at once. */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        // Built as soon as it is registered, where the game builds every renderer when resources
        // reload.
        renderers.put(type, provider.create(new EntityRendererProvider.Context(this, itemRenderer)));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public Map<EntityType<?>, EntityRenderer<?>> renderers() {
        return renderers;
    }

    public Quaternionf cameraOrientation() {
        // Read from the main camera on each call, where the game keeps the value it set when
        // preparing the frame.
        return Minecraft.getInstance().gameRenderer.getMainCamera().rotation();
    }
}
