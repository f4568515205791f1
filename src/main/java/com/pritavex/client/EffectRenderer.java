package com.pritavex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

/** Base of the effect entities' renderers: full-bright quads from the entity's own synced values. */
abstract class EffectRenderer<T extends Entity> extends EntityRenderer<T> {
    private final ResourceLocation texture;

    EffectRenderer(final EntityRendererProvider.Context context, final ResourceLocation texture) {
        super(context);
        this.texture = texture;
    }

    @Override
    public void render(final T entity, final float yaw, final float partialTick, final PoseStack pose,
                       final MultiBufferSource buffers, final int packedLight) {
        pose.pushPose();
        draw(entity, entity.tickCount + partialTick, pose, buffers.getBuffer(RenderType.entityTranslucent(texture)));
        pose.popPose();
        super.render(entity, yaw, partialTick, pose, buffers, packedLight);
    }

    /** Draws the effect at its age in ticks, partial tick included, with the pose at the entity. */
    protected abstract void draw(T entity, float age, PoseStack pose, VertexConsumer consumer);

    @Override
    public ResourceLocation getTextureLocation(final T entity) {
        return texture;
    }

    /** How far ticks has gone through a span of over ticks, held between 0 and 1. */
    static float progress(final float ticks, final int over) {
        return Mth.clamp(ticks / over, 0.0F, 1.0F);
    }

    /**
     * Turns local +Z to the facing the effects store: yaw 0 toward +Z and 90 toward -X, pitch -90
     * straight up, as Entity.getLookAngle reads them.
     */
    static void face(final PoseStack pose, final float yaw, final float pitch) {
        pose.mulPose(Axis.YP.rotationDegrees(-yaw));
        pose.mulPose(Axis.XP.rotationDegrees(pitch));
    }

    /** A flat strip from the origin along local +Z, length long, lying in the local XZ plane. */
    static void strip(final VertexConsumer consumer, final PoseStack pose, final float halfWidth, final float length) {
        pose.pushPose();
        // The quad is built in the XY plane; a quarter turn about X lays its y along +Z.
        pose.mulPose(Axis.XP.rotationDegrees(90.0F));
        quad(consumer, pose.last(), -halfWidth, 0, halfWidth, length);
        pose.popPose();
    }

    /** A beam along local +Z: two strips crossed about its axis, so it is seen from any side. */
    static void beam(final VertexConsumer consumer, final PoseStack pose, final float halfWidth, final float length) {
        strip(consumer, pose, halfWidth, length);
        pose.pushPose();
        pose.mulPose(Axis.ZP.rotationDegrees(90.0F));
        strip(consumer, pose, halfWidth, length);
        pose.popPose();
    }

    /** The rectangle x0..x1 by y0..y1 in the local XY plane, the texture stretched over it once. */
    static void quad(final VertexConsumer consumer, final PoseStack.Pose pose,
                     final float x0, final float y0, final float x1, final float y1) {
        vertex(consumer, pose, x0, y0, 0, 1);
        vertex(consumer, pose, x1, y0, 1, 1);
        vertex(consumer, pose, x1, y1, 1, 0);
        vertex(consumer, pose, x0, y1, 0, 0);
    }

    static void vertex(final VertexConsumer consumer, final PoseStack.Pose pose,
                       final float x, final float y, final float u, final float v) {
        // 15728880 is full-bright packed light: the effects glow whatever the light around them.
        // The translucent type draws both faces, so one normal serves either side.
        consumer.addVertex(pose, x, y, 0).setColor(255, 255, 255, 255).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(15728880).setNormal(pose, 0, 0, 1);
    }
}
