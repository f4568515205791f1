/*
 * Draws each laser beam entity as a crossed beam at full length. EffectRenderer.render calls draw
 * with the pose at the entity; draw turns local +Z to the laser's yaw and pitch and lays two
 * strips of laser.length() along it.
 */
package com.pritavex.client;

import com.pritavex.entity.LaserBeam;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** The Scarlet Fang's laser: a straight beam from the muzzle along the shot, as far as it reached. */
public class LaserBeamRenderer extends EffectRenderer<LaserBeam> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/laser_beam.png");
    /**
     * Half the beam's width: 0.12 across.
     */
    private static final float HALF_WIDTH = 0.06F;

    public LaserBeamRenderer(final EntityRendererProvider.Context context) {
        super(context, TEXTURE);
    }

    @Override
    protected void draw(final LaserBeam laser, final float age, final PoseStack pose, final VertexConsumer consumer) {
        face(pose, laser.getYRot(), laser.getXRot());
        // Age is unused, so unlike the red line and spear the laser shows its whole length from
        // the first frame.
        beam(consumer, pose, HALF_WIDTH, laser.length());
    }
}
