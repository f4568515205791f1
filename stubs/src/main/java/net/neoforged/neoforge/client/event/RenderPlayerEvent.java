// Stand-in for NeoForge's RenderPlayerEvent: posted after a player is drawn.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

/**
 * Lacks NeoForge's getPoseStack and getPackedLight, so handlers get no pose or light to draw with.
 */
public abstract class RenderPlayerEvent extends Event {
    private final Player player;
    private final float partialTick;
    private final MultiBufferSource buffers;

    protected RenderPlayerEvent(Player player, float partialTick, MultiBufferSource buffers) {
        this.player = player;
        this.partialTick = partialTick;
        this.buffers = buffers;
    }

    public Player getEntity() {
        return player;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public MultiBufferSource getMultiBufferSource() {
        return buffers;
    }

    public static class Post extends RenderPlayerEvent {
        public Post(Player player, float partialTick, MultiBufferSource buffers) {
            super(player, partialTick, buffers);
        }
    }
}
