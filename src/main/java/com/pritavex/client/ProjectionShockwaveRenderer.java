package com.pritavex.client;

import com.pritavex.entity.ProjectionShockwave;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** A ring spreading from the shockwave's centre to size() over LIFE, flat when horizontal() and upright otherwise. */
public class ProjectionShockwaveRenderer extends EffectRenderer<ProjectionShockwave> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/projection_shockwave.png");
    private static final int SEGMENTS = 16;
    /** The ring's inner edge as a share of its outer radius. */
    private static final float INNER = 0.8F;

    public ProjectionShockwaveRenderer(final EntityRendererProvider.Context context) {
        super(context, TEXTURE);
    }

    @Override
    protected void draw(final ProjectionShockwave wave, final float age, final PoseStack pose,
                        final VertexConsumer consumer) {
        if (wave.horizontal()) {
            // The ring is built in the XY plane; a quarter turn about X lays it on the ground.
            pose.mulPose(Axis.XP.rotationDegrees(90.0F));
        } else {
            face(pose, wave.getYRot(), 0.0F);
        }
        final float outer = wave.size() * progress(age, ProjectionShockwave.LIFE);
        final float inner = outer * INNER;
        final PoseStack.Pose last = pose.last();
        final float step = (float) (2.0 * Math.PI / SEGMENTS);
        // One quad per segment, its corners on the inner and outer edges; u runs once around.
        for (int i = 0; i < SEGMENTS; i++) {
            final float a0 = step * i;
            final float a1 = step * (i + 1);
            vertex(consumer, last, inner * Mth.cos(a0), inner * Mth.sin(a0), (float) i / SEGMENTS, 1);
            vertex(consumer, last, outer * Mth.cos(a0), outer * Mth.sin(a0), (float) i / SEGMENTS, 0);
            vertex(consumer, last, outer * Mth.cos(a1), outer * Mth.sin(a1), (float) (i + 1) / SEGMENTS, 0);
            vertex(consumer, last, inner * Mth.cos(a1), inner * Mth.sin(a1), (float) (i + 1) / SEGMENTS, 1);
        }
    }
}
