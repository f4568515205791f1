// Stand-in for NeoForge's RenderHandEvent: posted before a first-person hand and its item are drawn.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class RenderHandEvent extends Event implements ICancellableEvent {
    private final PoseStack poseStack;
    private final MultiBufferSource buffers;
    private final float partialTick;
    private final ItemStack stack;

    public RenderHandEvent(PoseStack poseStack, MultiBufferSource buffers,
            float partialTick, ItemStack stack) {
        this.poseStack = poseStack;
        this.buffers = buffers;
        this.partialTick = partialTick;
        this.stack = stack;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public MultiBufferSource getMultiBufferSource() {
        return buffers;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public ItemStack getItemStack() {
        return stack;
    }
}
