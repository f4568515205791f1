/*
 * Draws the flame cape for any rendered player wearing it, after that player is drawn. It builds
 * its vertices from FlameCapeShape's grid at the frame's partial tick. Each grid cell becomes one
 * textured quad, and the texture is spread evenly across all cells. The grid's world positions are
 * made camera-relative by subtracting the camera position, then emitted through an identity matrix
 * rather than the event's pose stack.
 */
package com.pritavex.client;

import com.pritavex.BTMI;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

import org.joml.Matrix4f;

/** Draws the flame cape as a quad grid built from {@link FlameCapeShape}, in camera-relative coordinates. */
@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class FlameCapeCloakRenderer {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("btmi",
        "textures/entity/flame_cape_elytra.png");

    private FlameCapeCloakRenderer() {}

    @SubscribeEvent
    public static void onRenderPlayer(final RenderPlayerEvent.Post event) {
        final Player player = event.getEntity();
        if (!player.getItemBySlot(EquipmentSlot.CHEST).is(BTMI.FLAME_CAPE.get())) return;

        // The event's partial tick makes the cape follow the same interpolated position and yaw as
        // the player model in this frame.
        final Vec3[][] grid = FlameCapeShape.grid(player, event.getPartialTick());
        final Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        final MultiBufferSource buffers = event.getMultiBufferSource();
        final var consumer = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // The identity matrix leaves the camera-relative positions unchanged.
        final Matrix4f matrix = new Matrix4f();
        // Cell (i, j) takes the texture slice u i/8 to (i+1)/8 and v j/10 to (j+1)/10; cell (2,
        // 3), for example, maps u 0.25 to 0.375 and v 0.3 to 0.4.
        for (int i = 0; i < FlameCapeShape.COLS; i++) for (int j = 0; j < FlameCapeShape.ROWS; j++) {
            final float u0 = i / (float)FlameCapeShape.COLS, u1 = (i + 1) / (float)FlameCapeShape.COLS;
            final float v0 = j / (float)FlameCapeShape.ROWS, v1 = (j + 1) / (float)FlameCapeShape.ROWS;
            final Vec3 a = grid[i][j].subtract(camera), b = grid[i + 1][j].subtract(camera);
            final Vec3 c = grid[i + 1][j + 1].subtract(camera), d = grid[i][j + 1].subtract(camera);
            // The normal is the cross of the cell's across edge (a to b) and down edge (a to d),
            // so it tilts with each folded cell.
            final Vec3 normal = b.subtract(a).cross(d.subtract(a)).normalize();
            vertex(consumer, matrix, a, u0, v0, normal);
            vertex(consumer, matrix, b, u1, v0, normal);
            vertex(consumer, matrix, c, u1, v1, normal);
            vertex(consumer, matrix, d, u0, v1, normal);
        }
    }

    private static void vertex(final VertexConsumer consumer, final Matrix4f matrix, final Vec3 position,
                               final float u, final float v, final Vec3 normal) {
        // A fixed packed light is used rather than one sampled from the world.
        consumer.addVertex(matrix, (float)position.x, (float)position.y, (float)position.z)
            .setColor(255, 255, 255, 255).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(15728880).setNormal((float)normal.x, (float)normal.y, (float)normal.z);
    }
}
