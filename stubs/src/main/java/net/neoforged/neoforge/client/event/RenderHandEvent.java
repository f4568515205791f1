// Stand-in for NeoForge's RenderHandEvent: posted before a first-person hand and its item are drawn.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class RenderHandEvent extends Event implements ICancellableEvent {
    private final PoseStack poseStack;
    private final ItemStack stack;

    public RenderHandEvent(PoseStack poseStack, ItemStack stack) {
        this.poseStack = poseStack;
        this.stack = stack;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public ItemStack getItemStack() {
        return stack;
    }
}
