// Stand-in for Epic Fight's RenderItemBase: draws an item held by an animated entity.
package yesman.epicfight.client.renderer.patched.item;

import com.google.gson.JsonElement;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.gameasset.Armatures;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;

public class RenderItemBase {
    public RenderItemBase(JsonElement json) {
    }

    /** The pose of the hand's tool joint when poses are given, else identity. */
    public OpenMatrix4f getCorrectionMatrix(LivingEntityPatch<?> entitypatch, InteractionHand hand, OpenMatrix4f[] poses) {
        int joint = Armatures.BIPED.indexOf(hand == InteractionHand.OFF_HAND ? "Tool_L" : "Tool_R");
        if (poses != null && joint < poses.length && poses[joint] != null) {
            return new OpenMatrix4f(poses[joint].toMatrix4f());
        }
        return new OpenMatrix4f();
    }

    /** The stand-in has no item models, so the base draws nothing; subclasses draw their own. */
    public void renderItemInHand(ItemStack stack, LivingEntityPatch<?> entitypatch, InteractionHand hand,
            OpenMatrix4f[] poses, MultiBufferSource buffer, PoseStack poseStack, int packedLight, float partialTicks) {
    }
}
