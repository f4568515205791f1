/*
 * Draws the Death Sign item in one of three ways, picked by display context in renderByItem. The
 * GUI slot gets a single flat textured quad, chosen plain or lit by isLit. Third-person hands get
 * nothing. Every other context gets a 3D cross built by renderCross from twelve boxes. Each box
 * goes through box, which emits six quads via quad, and each quad emits four corners via vertex.
 * The model texture is split into quarter-width regions, and each box takes its colour from one of
 * them.
 */
package com.pritavex.client;

import com.pritavex.BTMI;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Item renderer for the Death Sign cross: a flat icon in the GUI (plain or lit), a boxy
 * 3D cross elsewhere, and nothing in third-person hands. */
public final class DeathSignRenderer extends BlockEntityWithoutLevelRenderer {
    /**
     * Model sheet for the 3D cross; box samples only its top quarter rows (v 0 to 0.25), in the
     * region picked by the u offsets below.
     */
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/death_sign_model.png");
    /**
     * ICON and LIT_ICON are whole textures stretched over the GUI quad in renderIcon, chosen by
     * isLit.
     */
    private static final ResourceLocation ICON = ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/death_sign_icon.png");
    private static final ResourceLocation LIT_ICON = ResourceLocation.fromNamespaceAndPath("btmi", "textures/entity/death_sign_lit_icon.png");
    // u offsets of the quarter-width regions of the model sheet
    private static final float DARK_U = 0f;
    private static final float GOLD_U = 0.25f;
    private static final float GEM_U = 0.5f;
    private static final float LIT_U = 0.75f;
    /**
     * Width of each region: box adds it to the region start, so GOLD_U 0.25 samples u 0.25 to 0.5
     * and LIT_U 0.75 samples 0.75 to 1.0.
     */
    private static final float REGION = 0.25f;

    public DeathSignRenderer(final BlockEntityRenderDispatcher dispatcher, final EntityModelSet models) {
        super(dispatcher, models);
    }

    @Override
    public void renderByItem(final ItemStack stack, final ItemDisplayContext context, final PoseStack poseStack,
                             final MultiBufferSource buffer, final int light, final int overlay) {
        // GUI is tested first, so inventory slots show the flat icon and never the cross.
        if (context == ItemDisplayContext.GUI) {
            renderIcon(poseStack, buffer, light, overlay, isLit(stack) ? LIT_ICON : ICON);
            return;
        }
        // nothing is drawn for third-person hands; every other context gets the 3D cross,
        // flipped upside down and turned a further quarter outside first person
        if (context == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                || context == ItemDisplayContext.THIRD_PERSON_LEFT_HAND) {
            return;
        }
        // Push and pop keep the flips inside this call so the caller's pose stack comes back
        // unchanged.
        poseStack.pushPose();
        poseStack.mulPose(Axis.ZP.rotationDegrees(180));
        // First person turns the cross 180 degrees about Z, every other 3D context 270 in total.
        if (!context.firstPerson()) poseStack.mulPose(Axis.ZP.rotationDegrees(90));
        renderCross(poseStack, buffer, light, overlay, isLit(stack));
        poseStack.popPose();
    }

    /**
     * A stack without the LIT component yields null here, which equals TRUE only for an explicit
     * true value, so missing or false both read as unlit.
     */
    public static boolean isLit(final ItemStack stack) {
        return Boolean.TRUE.equals(stack.get(BTMI.LIT.get()));
    }

    /** The cross as twelve textured boxes: dark (or lit) body, gold trims, gem (or lit) centre and cap. */
    public static void renderCross(final PoseStack poseStack, final MultiBufferSource buffer,
                                   final int light, final int overlay, final boolean lit) {
        // One consumer serves all twelve boxes, so the whole cross is drawn with a single texture
        // and render type.
        final VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        final PoseStack.Pose pose = poseStack.last();
        // Lit swaps the shaft and crossbar to the lit region; the gem and cap switch too, while
        // the gold trims stay gold.
        final float body = lit ? LIT_U : DARK_U;
        // vertical shaft with trims, crossbar with trims, centre gem, top cap
        box(consumer, pose, -1.2f, 0f, -0.7f, 1.2f, 22f, 0.7f, body, light, overlay);
        box(consumer, pose, -1.45f, 0f, -0.75f, -1.2f, 22f, 0.75f, GOLD_U, light, overlay);
        box(consumer, pose, 1.2f, 0f, -0.75f, 1.45f, 22f, 0.75f, GOLD_U, light, overlay);
        box(consumer, pose, -1.65f, -0.8f, -0.9f, 1.65f, 0.2f, 0.9f, GOLD_U, light, overlay);
        box(consumer, pose, -1.65f, 21.8f, -0.9f, 1.65f, 22.6f, 0.9f, GOLD_U, light, overlay);
        // The crossbar spans y 14 to 17 and x -6 to 6, so it crosses the shaft a little above its
        // middle.
        box(consumer, pose, -6.0f, 14f, -0.7f, 6.0f, 17f, 0.7f, body, light, overlay);
        box(consumer, pose, -6.3f, 16.8f, -0.75f, 6.3f, 17.25f, 0.75f, GOLD_U, light, overlay);
        box(consumer, pose, -6.3f, 13.75f, -0.75f, 6.3f, 14.2f, 0.75f, GOLD_U, light, overlay);
        box(consumer, pose, -6.5f, 13.7f, -0.8f, -6.0f, 17.3f, 0.8f, GOLD_U, light, overlay);
        box(consumer, pose, 6.0f, 13.7f, -0.8f, 6.5f, 17.3f, 0.8f, GOLD_U, light, overlay);
        // The gem is the deepest box at 1.9 in z, so it sits over both the shaft and the crossbar
        // where they meet.
        box(consumer, pose, -1.7f, 14.4f, -0.95f, 1.7f, 16.6f, 0.95f, lit ? LIT_U : GEM_U, light, overlay);
        box(consumer, pose, -1.4f, 22.6f, -0.8f, 1.4f, 24f, 0.8f, lit ? LIT_U : GOLD_U, light, overlay);
    }

    private static void box(final VertexConsumer consumer, final PoseStack.Pose pose,
                            final float x0, final float y0, final float z0,
                            final float x1, final float y1, final float z1,
                            final float u0, final int light, final int overlay) {
        // quarter-size texture region starting at u0; coordinates are given in 1/16 block units
        final float u1 = u0 + REGION;
        final float v0 = 0f;
        final float v1 = 0.25f;
        // Dividing by 16 turns the sixteenths into block units; the shaft's 22 becomes 1.375.
        final float x0m = x0 / 16f, y0m = y0 / 16f, z0m = z0 / 16f, x1m = x1 / 16f, y1m = y1 / 16f, z1m = z1 / 16f;
        // front (-Z), back (+Z), left (-X), right (+X), bottom (-Y), top (+Y)
        quad(consumer, pose, x0m, y0m, z0m, x1m, y0m, z0m, x1m, y1m, z0m, x0m, y1m, z0m, u0, v0, u1, v1, 0f, 0f, -1f, light, overlay);
        quad(consumer, pose, x1m, y0m, z1m, x0m, y0m, z1m, x0m, y1m, z1m, x1m, y1m, z1m, u0, v0, u1, v1, 0f, 0f, 1f, light, overlay);
        quad(consumer, pose, x0m, y0m, z1m, x0m, y0m, z0m, x0m, y1m, z0m, x0m, y1m, z1m, u0, v0, u1, v1, -1f, 0f, 0f, light, overlay);
        quad(consumer, pose, x1m, y0m, z0m, x1m, y0m, z1m, x1m, y1m, z1m, x1m, y1m, z0m, u0, v0, u1, v1, 1f, 0f, 0f, light, overlay);
        quad(consumer, pose, x0m, y0m, z0m, x1m, y0m, z0m, x1m, y0m, z1m, x0m, y0m, z1m, u0, v0, u1, v1, 0f, -1f, 0f, light, overlay);
        quad(consumer, pose, x0m, y1m, z1m, x1m, y1m, z1m, x1m, y1m, z0m, x0m, y1m, z0m, u0, v0, u1, v1, 0f, 1f, 0f, light, overlay);
    }

    private static void quad(final VertexConsumer consumer, final PoseStack.Pose pose,
                             final float x0, final float y0, final float z0,
                             final float x1, final float y1, final float z1,
                             final float x2, final float y2, final float z2,
                             final float x3, final float y3, final float z3,
                             final float u0, final float v0, final float u1, final float v1,
                             final float nx, final float ny, final float nz,
                             final int light, final int overlay) {
        // The first edge of each quad gets the bottom of the region (v1) and the last two corners
        // get the top (v0), so textures read upright on the side faces.
        vertex(consumer, pose, x0, y0, z0, u0, v1, nx, ny, nz, light, overlay);
        vertex(consumer, pose, x1, y1, z1, u1, v1, nx, ny, nz, light, overlay);
        vertex(consumer, pose, x2, y2, z2, u1, v0, nx, ny, nz, light, overlay);
        vertex(consumer, pose, x3, y3, z3, u0, v0, nx, ny, nz, light, overlay);
    }

    private static void renderIcon(final PoseStack poseStack, final MultiBufferSource buffer,
                                   final int light, final int overlay, final ResourceLocation texture) {
        final VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(texture));
        final PoseStack.Pose pose = poseStack.last();
        // a single unit quad facing +Z, half a block deep into the item slot
        final float depth = 0.5f;
        // v is 1 at y 0 and 0 at y 1, so the top of the icon image lands at the top of the quad.
        vertex(consumer, pose, 0f, 0f, depth, 0f, 1f, 0f, 0f, 1f, light, overlay);
        vertex(consumer, pose, 1f, 0f, depth, 1f, 1f, 0f, 0f, 1f, light, overlay);
        vertex(consumer, pose, 1f, 1f, depth, 1f, 0f, 0f, 0f, 1f, light, overlay);
        vertex(consumer, pose, 0f, 1f, depth, 0f, 0f, 0f, 0f, 1f, light, overlay);
    }

    private static void vertex(final VertexConsumer consumer, final PoseStack.Pose pose,
                               final float x, final float y, final float z, final float u, final float v,
                               final float nx, final float ny, final float nz, final int light, final int overlay) {
        // White, opaque vertex colour leaves texture colours unchanged; the normal is passed
        // through the pose so lighting follows the rotations from renderByItem.
        consumer.addVertex(pose, x, y, z).setColor(255, 255, 255, 255).setUv(u, v)
                .setOverlay(overlay).setLight(light).setNormal(pose, nx, ny, nz);
    }
}
