/*
 * Draws a red line entity as a thin crossed beam that grows with age. progress(age,
 * RedLine.GROW_TICKS) scales line.length() from 0 up to the full length, then holds at 1.
 */
package com.pritavex.client;

import com.pritavex.entity.RedLine;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** A strikethrough slash mark: a thin line from the target outward that grows over GROW_TICKS. */
public class RedLineRenderer extends EffectRenderer<RedLine> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/red_line.png");
    /**
     * 0.08 across, the thinnest beam here.
     */
    private static final float HALF_WIDTH = 0.04F;

    public RedLineRenderer(final EntityRendererProvider.Context context) {
        super(context, TEXTURE);
    }

    @Override
    protected void draw(final RedLine line, final float age, final PoseStack pose, final VertexConsumer consumer) {
        // Pitch is kept, unlike the ground crack, so the line can slant up or down.
        face(pose, line.getYRot(), line.getXRot());
        // Halfway through GROW_TICKS the beam is half of length(); past the end the clamp keeps it
        // at full length.
        beam(consumer, pose, HALF_WIDTH, line.length() * progress(age, RedLine.GROW_TICKS));
    }
}
