package com.pritavex.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * BEWLR for the Dash staff. Procedurally builds a thin staff by sweeping
 * a 12-sided regular polygon along the Y axis, closed by a disc cap at
 * each end.
 *
 * Rendering paths:
 *   - GUI -> a flat quad with the icon PNG.
 *   - Third-person hands -> nothing here; {@link DashStaffItemRenderer}
 *     draws the staff through the Epic Fight model pipeline.
 *   - Everything else -> {@link #renderStaffMesh}.
 */
public final class DashStaffRenderer extends BlockEntityWithoutLevelRenderer {

    /**
     * Shared by sides and caps. Sides use u 0..0.5 over the full v range, and caps use the square
     * u 0.5..0.75, v 0..0.25.
     */
    private static final ResourceLocation TEXTURE =
            ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/dash_staff.png");

    /** Flat icon drawn into the GUI inventory slot in place of the 3-D mesh. */
    private static final ResourceLocation ICON_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/dash_icon.png");

    // Procedural staff geometry.
    private static final int   SIDES        = 12;

    /** Staff spans Y in [BOTTOM, TOP]. */
    private static final float BOTTOM        = -0.6875F;
    /**
     * Staff length is TOP - BOTTOM = 1.375 units.
     */
    private static final float TOP          = 0.6875F;

    /** Cross-section radius. */
    private static final float RADIUS       = 0.06875F;

    /**
     * The 12 sides wrap across the left half of the texture, each face 0.5 / 12 ≈ 0.042 wide in u.
     */
    private static final float SIDE_U_MAX    = 0.5F;

    private static final float CAP_U         = 0.5F;
    private static final float CAP_V         = 0.0F;
    private static final float CAP_SIZE     = 0.25F;

    public DashStaffRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet modelSet) {
        super(dispatcher, modelSet);
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext displayContext,
                             PoseStack poseStack, MultiBufferSource buffer,
                             int packedLight, int packedOverlay) {
        if (displayContext == ItemDisplayContext.GUI) {
            renderIcon(poseStack, buffer, packedLight, packedOverlay);
            return;
        }
        if (displayContext == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || displayContext == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
            // Third-person hands are drawn by DashStaffItemRenderer.
            return;
        }
        renderStaffMesh(poseStack, buffer, packedLight, packedOverlay);
    }

    /** Static entry point so the Epic Fight {@code DashStaffItemRenderer}
     * can emit the same procedural staff with its animated PoseStack. */
    public static void renderStaffMesh(PoseStack poseStack, MultiBufferSource buffer,
                                       int packedLight, int packedOverlay) {
        // No-cull render type, so faces show from both sides whatever their vertex winding.
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        PoseStack.Pose pose = poseStack.last();

        for (int i = 0; i < SIDES; i++) {
            // Segment i spans i*30° to (i+1)*30°. The last segment ends at 360°, closing the ring.
            float a0 = (float) (2 * Math.PI * i / SIDES);
            float a1 = (float) (2 * Math.PI * (i + 1) / SIDES);
            float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
            float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
            float x00 = RADIUS * c0, z00 = RADIUS * s0;
            float x10 = RADIUS * c1, z10 = RADIUS * s1;

            float u0 = SIDE_U_MAX * i / SIDES;
            float u1 = SIDE_U_MAX * (i + 1) / SIDES;

            // One normal per face at the face's mid angle, giving flat shading per side rather
            // than a smooth cylinder.
            float snx = (float) Math.cos((a0 + a1) / 2);
            float snz = (float) Math.sin((a0 + a1) / 2);

            // v is 1 at BOTTOM and 0 at TOP, so the texture's top row sits at the top of the
            // staff.
            vertex(vc, pose, x00, BOTTOM, z00, u0, 1F, snx, 0, snz, packedLight, packedOverlay);
            vertex(vc, pose, x10, BOTTOM, z10, u1, 1F, snx, 0, snz, packedLight, packedOverlay);
            vertex(vc, pose, x10, TOP,    z10, u1, 0F, snx, 0, snz, packedLight, packedOverlay);
            vertex(vc, pose, x00, TOP,    z00, u0, 0F, snx, 0, snz, packedLight, packedOverlay);
        }

        // Bottom normal points down and top normal up, so each cap is lit from its own side.
        cap(vc, pose, BOTTOM, -1F, packedLight, packedOverlay);
        cap(vc, pose, TOP, +1F, packedLight, packedOverlay);
    }

    /** Flat quad with the icon PNG; used only for the GUI slot. */
    private static void renderIcon(PoseStack poseStack, MultiBufferSource buffer,
                                   int packedLight, int packedOverlay) {
        VertexConsumer vc = buffer.getBuffer(RenderType.entityCutoutNoCull(ICON_TEXTURE));
        PoseStack.Pose pose = poseStack.last();
        // Quad spans 0..1 in x and y at mid depth z = 0.5, with its normal along +Z.
        float z = 0.5F;
        vertex(vc, pose, 0, 0, z, 0, 1, 0, 0, 1, packedLight, packedOverlay);
        vertex(vc, pose, 1, 0, z, 1, 1, 0, 0, 1, packedLight, packedOverlay);
        vertex(vc, pose, 1, 1, z, 1, 0, 0, 0, 1, packedLight, packedOverlay);
        vertex(vc, pose, 0, 1, z, 0, 0, 0, 0, 1, packedLight, packedOverlay);
    }

    /** Disc cap at the requested Y; {@code normalY} is positive for the
     *  top and negative for the bottom. */
    private static void cap(VertexConsumer vc, PoseStack.Pose pose, float y, float normalY,
                            int packedLight, int packedOverlay) {
        // Cap UVs trace a circle inscribed in the square u 0.5..0.75, v 0..0.25. The centre
        // (0.625, 0.125) is shared by every wedge.
        float cx = 0.625F, cy = 0.125F, r = 0.125F;
        for (int i = 0; i < SIDES; i++) {
            float a0 = (float) (2 * Math.PI * i / SIDES);
            float a1 = (float) (2 * Math.PI * (i + 1) / SIDES);
            float x00 = RADIUS * (float) Math.cos(a0), z00 = RADIUS * (float) Math.sin(a0);
            float x10 = RADIUS * (float) Math.cos(a1), z10 = RADIUS * (float) Math.sin(a1);
            float u0  = cx + r * (float) Math.cos(a0), v0 = cy + r * (float) Math.sin(a0);
            float u1  = cx + r * (float) Math.cos(a1), v1 = cy + r * (float) Math.sin(a1);
            vertex(vc, pose, 0,   y, 0,   cx, cy, 0, normalY, 0, packedLight, packedOverlay);
            vertex(vc, pose, x00, y, z00, u0, v0, 0, normalY, 0, packedLight, packedOverlay);
            vertex(vc, pose, x10, y, z10, u1, v1, 0, normalY, 0, packedLight, packedOverlay);
            // The buffer draws quads, so each wedge repeats its last corner as a degenerate quad.
            vertex(vc, pose, x10, y, z10, u1, v1, 0, normalY, 0, packedLight, packedOverlay);
        }
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose pose,
                               float x, float y, float z,
                               float u, float v,
                               float nx, float ny, float nz,
                               int packedLight, int packedOverlay) {
        // Pure white at full alpha, so the texture colours pass through unchanged. The normal is
        // transformed by the same pose as the position.
        vc.addVertex(pose, x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(packedOverlay)
                .setLight(packedLight)
                .setNormal(pose, nx, ny, nz);
    }
}
