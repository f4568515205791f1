/*
 * Draws the sentinel entity by rendering a Death Sign item stack at the entity's position. The
 * item is lifted to the middle of the bounding box and scaled down. It is then rotated by a basis
 * built from the sentinel's interpolated view yaw and tip pitch. The item renderer does the actual
 * drawing, so the entity texture is only a placeholder.
 */
package com.pritavex.client;

import com.pritavex.BTMI;
import com.pritavex.entity.DeathSignSentinel;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Renders the sentinel as the Death Sign item, turned to its view yaw and tipped by its tip pitch. */
public class DeathSignSentinelRenderer extends EntityRenderer<DeathSignSentinel> {
    /**
     * Returned by getTextureLocation only; the visible surface comes from the item's own
     * rendering.
     */
    private static final ResourceLocation PLACEHOLDER = ResourceLocation.withDefaultNamespace("textures/misc/white.png");

    private static final float SCALE = 0.9f;

    private final ItemRenderer itemRenderer;
    private ItemStack renderStack;

    public DeathSignSentinelRenderer(final EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.getItemRenderer();
    }

    /** Lazily created stack used only for drawing. */
    private ItemStack renderStack() {
        // The stack is created on the first render call and reused for every later frame.
        if (renderStack == null) renderStack = new ItemStack(BTMI.DEATH_SIGN.get());
        return renderStack;
    }

    @Override
    public void render(final DeathSignSentinel sentinel, final float yaw, final float partialTick,
                       final PoseStack pose, final MultiBufferSource buffer, final int light) {
        pose.pushPose();

        // center the item on the bounding box
        pose.translate(0, sentinel.getBbHeight() * 0.5, 0);

        pose.scale(SCALE, SCALE, SCALE);

        final float viewYaw = sentinel.getViewYRot(partialTick);
        final double yawRad = Math.toRadians(viewYaw);
        // Horizontal facing from the yaw: yaw 0 gives (0, 0, -1) and yaw 90 gives (1, 0, 0).
        final Vec3 direction = new Vec3(Math.sin(yawRad), 0, -Math.cos(yawRad));
        final Vec3 up = new Vec3(0, 1, 0);
        // Side axis; for yaw 0, (0,0,-1) crossed with (0,1,0) is (1,0,0).
        final Vec3 c2 = direction.cross(up);
        final float pitch = sentinel.getTipPitch(partialTick);
        final float cos = Mth.cos(pitch);
        final float sin = Mth.sin(pitch);
        // basis columns: the facing direction and up axis tipped by the pitch, plus the side axis
        final Vec3 c0 = direction.scale(cos).add(up.scale(sin));
        final Vec3 c1 = up.scale(cos).subtract(direction.scale(sin));
        // Matrix3f.set with three vectors fills columns, so the item's local X, Y and Z map to c0,
        // c1 and c2.
        final Matrix3f basis = new Matrix3f().set(
                new Vector3f((float) c0.x, (float) c0.y, (float) c0.z),
                new Vector3f((float) c1.x, (float) c1.y, (float) c1.z),
                new Vector3f((float) c2.x, (float) c2.y, (float) c2.z));
        pose.mulPose(new Quaternionf().setFromUnnormalized(basis));

        // The entity id is passed as the seed, and the FIXED display context reaches the item's
        // renderer.
        itemRenderer.renderStatic(renderStack(), ItemDisplayContext.FIXED, light, OverlayTexture.NO_OVERLAY, pose, buffer, sentinel.level(), sentinel.getId());

        pose.popPose();
        // The base render runs after the pop, with the pose free of the item transforms.
        super.render(sentinel, yaw, partialTick, pose, buffer, light);
    }

    @Override
    public ResourceLocation getTextureLocation(DeathSignSentinel sentinel) {
        return PLACEHOLDER;
    }
}
