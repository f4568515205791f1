package com.pritavex.client;

import com.pritavex.entity.ProjectionPortal;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** A Dash projection portal: hidden until its open delay, then a square facing its aim that opens over EMERGE_TICKS. */
public class ProjectionPortalRenderer extends EffectRenderer<ProjectionPortal> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/projection_portal.png");
    private static final float HALF_SIZE = 0.8F;

    public ProjectionPortalRenderer(final EntityRendererProvider.Context context) {
        super(context, TEXTURE);
    }

    @Override
    protected void draw(final ProjectionPortal portal, final float age, final PoseStack pose,
                        final VertexConsumer consumer) {
        // Ticks since it opened, counted as ProjectionPortal.tick counts them.
        final float open = age - portal.openDelay();
        if (open <= 0.0F) {
            return;
        }
        // The portal stores its yaw as atan2(x, z) of its aim, the mirror of the other effects'
        // atan2(-x, z), so it is negated here to face the point it fires at.
        face(pose, -portal.getYRot(), portal.getXRot());
        final float half = HALF_SIZE * progress(open, ProjectionPortal.EMERGE_TICKS);
        quad(consumer, pose.last(), -half, -half, half, half);
    }
}
