package com.pritavex.client;

import com.pritavex.entity.GroundCrack;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/** The Equal Sign's slash mark: a flat strip on the ground from the player's feet along its yaw. */
public class GroundCrackRenderer extends EffectRenderer<GroundCrack> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/ground_crack.png");
    private static final float HALF_WIDTH = 0.35F;
    /** Lift off the block top the crack lies on, so the two do not flicker through each other. */
    private static final float LIFT = 0.02F;

    public GroundCrackRenderer(final EntityRendererProvider.Context context) {
        super(context, TEXTURE);
    }

    @Override
    protected void draw(final GroundCrack crack, final float age, final PoseStack pose, final VertexConsumer consumer) {
        pose.translate(0.0F, LIFT, 0.0F);
        // No pitch: the crack lies on the ground whatever way the player looked.
        face(pose, crack.getYRot(), 0.0F);
        strip(consumer, pose, HALF_WIDTH, crack.length());
    }
}
