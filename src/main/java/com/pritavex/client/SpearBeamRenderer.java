/*
 * Draws the thrown spear as a thick crossed beam. It turns to the spear's yaw and pitch, then
 * grows from zero to spear.length() over SpearBeam.GROW_TICKS.
 */
package com.pritavex.client;

import com.pritavex.entity.SpearBeam;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** The strikethrough's thrown spear: a thick beam from the hand along the throw, grown in GROW_TICKS. */
public class SpearBeamRenderer extends EffectRenderer<SpearBeam> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/spear_beam.png");
    /**
     * 0.24 across, twice the laser and three times the red line.
     */
    private static final float HALF_WIDTH = 0.12F;

    public SpearBeamRenderer(final EntityRendererProvider.Context context) {
        super(context, TEXTURE);
    }

    @Override
    protected void draw(final SpearBeam spear, final float age, final PoseStack pose, final VertexConsumer consumer) {
        face(pose, spear.getYRot(), spear.getXRot());
        // At age 0 the beam has zero length. Age includes the partial tick, so it lengthens
        // smoothly between ticks.
        beam(consumer, pose, HALF_WIDTH, spear.length() * progress(age, SpearBeam.GROW_TICKS));
    }
}
