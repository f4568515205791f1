/*
 * Places the Dash staff in an Epic Fight hand by building one transform on the PoseStack and
 * leaving all geometry to DashStaffRenderer. The staff drawn here therefore shares its mesh with
 * the other display contexts, while this class only sets the position, angle and proportions.
 */
package com.pritavex.client;

import com.google.gson.JsonElement;
import com.mojang.blaze3d.vertex.PoseStack;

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
 * Renders the Dash staff in hand via the Epic Fight model pipeline:
 * applies the correction matrix, tilts the staff, then dispatches to the
 * shared procedural {@link DashStaffRenderer#renderStaffMesh}.
 */
public class DashStaffItemRenderer extends RenderItemBase {

    public DashStaffItemRenderer(JsonElement json) {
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
        // The correction matrix is taken from this frame's bone poses for the given hand.
        OpenMatrix4f modelMatrix = this.getCorrectionMatrix(entitypatch, hand, poses);
        boolean leftHand = hand == InteractionHand.OFF_HAND;

        poseStack.pushPose();
        // This offset comes before the model matrix, so it acts in the parent space; the next
        // translate acts in the hand's space.
        poseStack.translate(-0.14F, 0.24F, 0.0F);
        MathUtils.mulStack(poseStack, modelMatrix);
        poseStack.translate(0.0F, 0.25F, 0.03125F);

        // The angles change sign for the off hand, giving +90/+55 on the left and -90/-55 on the
        // right, so each staff mirrors the other.
        poseStack.mulPose(
                new Quaternionf().rotationXYZ(
                        0.0F,
                        (float) Math.toRadians(leftHand ? 90.0D : -90.0D),
                        (float) Math.toRadians(leftHand ? 55.0D : -55.0D)
                )
        );

        // Slim the staff and stretch it lengthwise.
        poseStack.scale(0.85F, 1.35F, 0.85F);

        DashStaffRenderer.renderStaffMesh(poseStack, buffer, packedLight, OverlayTexture.NO_OVERLAY);

        // The pop matches the push above, so none of these transforms leak into later draws on the
        // shared stack.
        poseStack.popPose();
    }
}
