// Stand-in for Minecraft's BlockEntityRenderDispatcher: only passed to item renderers, so it holds nothing.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
