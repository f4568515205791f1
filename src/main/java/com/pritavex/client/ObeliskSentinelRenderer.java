package com.pritavex.client;

import com.pritavex.BTMI;
import com.pritavex.entity.ObeliskSentinel;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Renders the sentinel as the Obelisk item, laid along its yaw direction and turned toward the camera. */
public class ObeliskSentinelRenderer extends EntityRenderer<ObeliskSentinel> {
    /** Texture returned for the entity; the item is drawn with its own textures. */
    private static final ResourceLocation PLACEHOLDER = ResourceLocation.withDefaultNamespace("textures/misc/white.png");
    /** Uniform scale applied to the rendered item. */
    private static final float SCALE = 0.9F;
    /** cos/sin(45 degrees), for building a 45-degree-diagonal billboard basis. */
    private static final float DIAG = 0.70710678F;

    private final ItemRenderer itemRenderer;
    /**
     * Created on first render and reused for every sentinel this renderer draws.
     */
    private ItemStack renderStack;

    public ObeliskSentinelRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.getItemRenderer();
    }

    private ItemStack renderStack() {
        if (renderStack == null) {
            renderStack = new ItemStack(BTMI.OBELISK.get());
        }
        return renderStack;
    }

    @Override
    public void render(ObeliskSentinel entity, float entityYaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        poseStack.pushPose();
        // Raises the drawing origin to the middle of the entity's box.
        poseStack.translate(0.0D, entity.getBbHeight() * 0.5D, 0.0D);
        poseStack.scale(SCALE, SCALE, SCALE);

        float yaw = entity.getViewYRot(partialTick);
        // The facing vector is the inverse of the sentinel's faceDirection. Yaw 0 gives (0,0,-1)
        // and yaw 90 gives (1,0,0).
        double yawRad = Math.toRadians(yaw);
        Vec3 facing = new Vec3(Math.sin(yawRad), 0.0D, -Math.cos(yawRad));

        // Billboard the sprite toward the camera: the view vector is made perpendicular to the facing
        // direction, so the item stays aligned with its heading and only turns about that axis.
        Vec3 view = entityRenderDispatcher.camera.getPosition().subtract(entity.getPosition(partialTick));
        // Removes the part of the view along facing. With facing (0,0,-1) and view (3,2,-4): dot
        // is 4, and the result is (3,2,0).
        Vec3 viewVertical = view.subtract(facing.scale(view.dot(facing)));
        // When the camera lies on the facing axis, a horizontal vector perpendicular to facing is
        // used instead.
        if (viewVertical.lengthSqr() < 1.0E-6D) {
            viewVertical = facing.cross(new Vec3(0.0D, 1.0D, 0.0D));
            if (viewVertical.lengthSqr() < 1.0E-6D) {
                viewVertical = new Vec3(0.0D, 1.0D, 0.0D);
            }
        }
        viewVertical = viewVertical.normalize();
        // Facing and viewVertical are perpendicular unit vectors, so viewRight is a unit vector
        // too.
        Vec3 viewRight = facing.cross(viewVertical);

        // Rotation basis: the item's X and Y axes sit 45 degrees either side of the facing direction,
        // so the sprite's diagonal lies along it, and its Z axis points toward the camera.
        Vec3 column0 = facing.add(viewRight).scale(DIAG);
        // The columns are orthonormal, and column0 × column1 equals column2, so the matrix is a
        // proper rotation with no mirroring.
        Vec3 column1 = facing.subtract(viewRight).scale(DIAG);
        Vec3 column2 = viewVertical;
        Matrix3f basis = new Matrix3f()
                .set(new Vector3f((float) column0.x, (float) column0.y, (float) column0.z),
                     new Vector3f((float) column1.x, (float) column1.y, (float) column1.z),
                     new Vector3f((float) column2.x, (float) column2.y, (float) column2.z));
        // setFromUnnormalized tolerates the small float errors in the basis.
        poseStack.mulPose(new Quaternionf().setFromUnnormalized(basis));

        this.itemRenderer.renderStatic(renderStack(), ItemDisplayContext.FIXED, packedLight,
                OverlayTexture.NO_OVERLAY, poseStack, buffer, entity.level(), entity.getId());
        poseStack.popPose();
        // Called after popPose, so the base renderer works in the untransformed pose.
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(ObeliskSentinel entity) {
        // The item is drawn with its own textures, so this value is not used to draw the item.
        return PLACEHOLDER;
    }
}
