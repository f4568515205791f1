// Stand-in for Minecraft's ItemRenderer: a registered custom renderer, else one flat textured quad.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
    /** The texture the game's thrown-item and no-op renderers report. */

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay,
            PoseStack poseStack, MultiBufferSource buffer, Level level, int seed) {
        if (stack.isEmpty()) {
            return;
        }
        // Unlike the game, this applies no display transform or half-block offset before the
        // custom renderer.
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack.getItem()).getCustomRenderer();
        if (custom != null) {
            poseStack.pushPose();
            custom.renderByItem(stack, context, poseStack, buffer, light, overlay);
            poseStack.popPose();
            return;
        }
        // The game draws the item's baked model with the context's transforms, while this draws
        // one quad textured from textures/item/<path>.png and ignores context, level and seed.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(id.getNamespace(),
                "textures/item/" + id.getPath() + ".png");
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
        PoseStack.Pose pose = poseStack.last();
        // A unit quad centred on the origin facing +Z; y = -0.5 takes v = 1 so the icon stands upright.
        float[][] corners = {{-0.5F, -0.5F, 0, 1}, {0.5F, -0.5F, 1, 1}, {0.5F, 0.5F, 1, 0}, {-0.5F, 0.5F, 0, 0}};
        for (float[] c : corners) {
            vc.addVertex(pose, c[0], c[1], 0).setColor(255, 255, 255, 255).setUv(c[2], c[3])
                    .setOverlay(overlay).setLight(light).setNormal(pose, 0, 0, 1);
        }
    }
}
