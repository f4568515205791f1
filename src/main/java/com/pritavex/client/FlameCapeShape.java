/*
 * Builds the flame cape as a grid of world-space points from the player's interpolated position,
 * body yaw, motion and age. Both the particle spawner and the cape renderer call it, so flames
 * start on the drawn surface. Columns run across the back and rows run from the shoulders (v 0)
 * down to the hem (v 1). Falling and moving push the lower rows back and up.
 */
package com.pritavex.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** Attached membrane shape used identically by particles and renderer. */
public final class FlameCapeShape {
    /**
     * The grid holds one more point than cells in each direction, so 9 by 11 points.
     */
    public static final int COLS = 8, ROWS = 10;
    public static final float TOP_Y = 1.44F, LENGTH = 1.14F;
    private FlameCapeShape() {}

    /**
     * A partialTick of 1 gives the current position and body yaw.
     */
    public static Vec3[][] grid(final Player player, final float partialTick) {
        final float yaw = Mth.rotLerp(partialTick, player.yBodyRotO, player.yBodyRot);
        final float age = player.tickCount + partialTick;
        final Vec3 velocity = player.getDeltaMovement();
        final double speed = velocity.horizontalDistance();
        final double fall = Math.max(0.0, -velocity.y);
        // horizontal speed, falling speed and accumulated fall distance push the cape back
        final float drag = (float)Mth.clamp(speed * 0.9 + fall * 1.1 + player.fallDistance * 0.06, 0.0, 1.0);
        final double bodyRad = Math.toRadians(yaw);
        // At yaw 0, back is (0, 0, -1) and side is (-1, 0, 0); rotLerp above interpolates the yaw
        // across the 360-degree wrap.
        final Vec3 back = new Vec3(Math.sin(bodyRad), 0, -Math.cos(bodyRad));
        final Vec3 side = new Vec3(-Math.cos(bodyRad), 0, -Math.sin(bodyRad));
        final Vec3 origin = new Vec3(Mth.lerp(partialTick, player.xOld, player.getX()),
            Mth.lerp(partialTick, player.yOld, player.getY()), Mth.lerp(partialTick, player.zOld, player.getZ()));
        final Vec3[][] out = new Vec3[COLS + 1][ROWS + 1];
        for (int i = 0; i <= COLS; i++) {
            // x runs from -1 at the first column to 1 at the last.
            final float u = i / (float)COLS, x = (u - 0.5F) * 2F;
            for (int j = 0; j <= ROWS; j++) {
                final float v = j / (float)ROWS;
                final float width = 0.34F + 0.28F * v;
                // Fold and motion scale with v, so the top row (v 0) stays still relative to the
                // body and only lower rows ripple.
                final float fold = Mth.sin(x * 2.6F + age * 0.2F) * 0.05F * v * v;
                final float motion = Mth.sin(x * 1.7F - age * 0.31F) * 0.03F * v;
                final float depth = (0.24F + 0.28F * v + drag * 0.34F * v * v) * (1F - 0.14F * x * x);
                // The top row sits 1.44 above the feet and the hem at 0.30, raised by up to 0.16
                // under full drag.
                final float y = TOP_Y - LENGTH * v + drag * 0.16F * v * v + motion;
                out[i][j] = origin.add(side.scale(x * width + fold)).add(back.scale(depth)).add(0, y, 0);
            }
        }
        return out;
    }
}
