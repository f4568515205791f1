package com.pritavex.client;

import com.google.gson.JsonElement;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.item.RenderItemBase;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

/**
 * Renders the Death Sign in hand via Epic Fight's per-item model pipeline:
 * applies the correction matrix so the sign lines up with the hand bone,
 * then adds a small offset + tilt so the cross sits in the grip.
 */
public class DeathSignItemRenderer extends RenderItemBase {
    public DeathSignItemRenderer(JsonElement json) {
        super(json);
    }

    @Override
    public void renderItemInHand(
            ItemStack stack,
            LivingEntityPatch<?> entitypatch,
            InteractionHand hand,
            OpenMatrix4f[] poses,
            MultiBufferSource buffer,
            PoseStack poseStack,
            int packedLight,
            float partialTicks
    ) {
        // Aligns the sign with the animated hand bone for this hand.
        OpenMatrix4f modelMatrix = this.getCorrectionMatrix(entitypatch, hand, poses);
        boolean leftHand = hand == InteractionHand.OFF_HAND;

        poseStack.pushPose();

        MathUtils.mulStack(poseStack, modelMatrix);
        // Comes after the correction matrix, so the offset is in the hand-bone frame. Only x flips
        // sign with the hand.
        poseStack.translate(leftHand ? -0.032F : 0.032F, -0.4890F, -0.098F);

        // Elevate +0.25 then tilt around the hand center.
        poseStack.translate(0.0F, 0.25F, 0.03125F);
        // Yaw and roll are mirrored per hand so both grips match.
        poseStack.mulPose(
                new Quaternionf().rotationXYZ(
                        0.0F,
                        (float) Math.toRadians(leftHand ? 90.0D : -90.0D),
                        (float) Math.toRadians(leftHand ? -25.0D : 25.0D)
                )
        );
        // Together with the next line this is a 270° turn about +Z.
        poseStack.mulPose(Axis.ZP.rotationDegrees(180.0F));
        poseStack.mulPose(Axis.ZP.rotationDegrees(90.0F));

        // Uniform scale keeps the cross's proportions, unlike the stretched staff.
        poseStack.scale(0.85F, 0.85F, 0.85F);

        // The lit state is read from the stack every frame.
        DeathSignRenderer.renderCross(
                poseStack, buffer, packedLight, OverlayTexture.NO_OVERLAY,
                DeathSignRenderer.isLit(stack)
        );

        // Pairs with pushPose so the hand transforms don't leak into later draws.
        poseStack.popPose();
    }
}
