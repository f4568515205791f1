/*
 * Draws the butterfly as one textured quad that faces the camera. Its width pulses over time to
 * suggest flapping wings. The quad uses a fixed light value and a translucent render type.
 */
package com.pritavex.client;

import com.pritavex.entity.FlameButterfly;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/** Textured camera-facing butterfly billboard. */
public class FlameButterflyRenderer extends EntityRenderer<FlameButterfly> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/flame_butterfly.png");
    private static final float SIZE = 0.55F;

    public FlameButterflyRenderer(final EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void render(final FlameButterfly entity, final float yaw, final float partialTick, final PoseStack pose,
                       final MultiBufferSource buffers, final int packedLight) {
        pose.pushPose();
        // Applying the camera orientation turns the quad's local plane toward the viewer.
        pose.mulPose(entityRenderDispatcher.cameraOrientation());
        // |sin| keeps flap between 0.62 and 1.0; at 0.55 radians per tick one wing beat takes
        // about 5.7 ticks.
        final float flap = 0.62F + 0.38F * Mth.abs(Mth.sin((entity.tickCount + partialTick) * 0.55F));
        pose.scale(SIZE * flap, SIZE, SIZE);

        final Matrix4f matrix = pose.last().pose();
        final var consumer = buffers.getBuffer(RenderType.entityTranslucent(TEXTURE));
        // Corners run from -1 to 1, so after scaling the quad is 1.1 tall. v is 1 at the bottom
        // edge, which keeps the texture upright.
        vertex(consumer, matrix, -1, -1, 0, 1);
        vertex(consumer, matrix, 1, -1, 1, 1);
        vertex(consumer, matrix, 1, 1, 1, 0);
        vertex(consumer, matrix, -1, 1, 0, 0);
        pose.popPose();
        super.render(entity, yaw, partialTick, pose, buffers, packedLight);
    }

    private static void vertex(final VertexConsumer consumer, final Matrix4f matrix,
                               final float x, final float y, final float u, final float v) {
        // A fixed packed light is used instead of the packedLight argument, and the normal is
        // given without the pose.
        consumer.addVertex(matrix, x, y, 0).setColor(255, 255, 255, 255).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(0, 0, 1);
    }

    @Override
    public ResourceLocation getTextureLocation(final FlameButterfly entity) {
        return TEXTURE;
    }
}
