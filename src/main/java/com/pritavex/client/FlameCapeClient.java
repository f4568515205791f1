/*
 * Sprays flame particles from the local player's flame cape on each client tick, using the same
 * grid that FlameCapeShape gives the cape renderer. Ten flames start at random points inside
 * random grid cells and drift along each cell's downward edge. Every fourth player tick also drops
 * a lava particle from the cape's hem row.
 */
package com.pritavex.client;

import com.pritavex.BTMI;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "btmi", value = Dist.CLIENT)
public final class FlameCapeClient {
    private FlameCapeClient() {}

    @SubscribeEvent
    public static void onClientTick(final ClientTickEvent.Post event) {
        final Minecraft minecraft = Minecraft.getInstance();
        final Player player = minecraft.player;
        // Outside a world, such as on the title screen, there is no player or level, so the tick
        // does nothing.
        if (player == null || minecraft.level == null) return;
        if (!player.getItemBySlot(EquipmentSlot.CHEST).is(BTMI.FLAME_CAPE.get())) return;

        // A partial tick of 1 samples the cape at the player's current position and yaw.
        final Vec3[][] grid = FlameCapeShape.grid(player, 1F);
        final RandomSource random = player.getRandom();
        for (int n = 0; n < 10; n++) {
            // Cell indices stop one short of the grid size, so i + 1 and j + 1 stay inside the
            // (COLS+1) x (ROWS+1) array.
            final int i = random.nextInt(FlameCapeShape.COLS);
            final int j = random.nextInt(FlameCapeShape.ROWS);
            final float u = random.nextFloat(), v = random.nextFloat();
            final Vec3 point = lerp(lerp(grid[i][j], grid[i + 1][j], u),
                    lerp(grid[i][j + 1], grid[i + 1][j + 1], u), v);
            // Velocity follows the cell's left edge toward the hem at 0.05 to 0.11 per tick, plus
            // up to 0.005 of sideways jitter.
            final Vec3 down = grid[i][j + 1].subtract(grid[i][j]).normalize();
            final double speed = 0.05D + random.nextDouble() * 0.06D;
            minecraft.level.addParticle(random.nextFloat() < 0.3F ? ParticleTypes.SMALL_FLAME : ParticleTypes.FLAME,
                    point.x + (random.nextDouble() - 0.5D) * 0.06D, point.y,
                    point.z + (random.nextDouble() - 0.5D) * 0.06D,
                    down.x * speed + (random.nextDouble() - 0.5D) * 0.01D, down.y * speed,
                    down.z * speed + (random.nextDouble() - 0.5D) * 0.01D);
        }
        // Row ROWS is the hem. Because i is below COLS, the last hem vertex is never picked.
        if (player.tickCount % 4 == 0) {
            final int i = random.nextInt(FlameCapeShape.COLS);
            final Vec3 hem = grid[i][FlameCapeShape.ROWS];
            minecraft.level.addParticle(ParticleTypes.LAVA, hem.x, hem.y, hem.z, 0D, 0D, 0D);
        }
    }

    private static Vec3 lerp(final Vec3 a, final Vec3 b, final float t) {
        return new Vec3(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
    }
}
