// Stand-in for Minecraft's ServerLevel: the server's level; ticks its entities and records sent particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ParticleRecord> particles = new ArrayList<>();

    public ServerLevel(MinecraftServer server) {
        super(false, null);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /**
     * One game tick: the clock advances, then every entity present at the start and not removed
     * ticks (players are ticked by the server's player loop), then removed ones leave.
     */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!(entity instanceof Player) && !entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }

    /** Recorded rather than sent; returns the particle count. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double dx, double dy, double dz, double speed) {
        particles.add(new ParticleRecord(type, x, y, z, count));
        return count;
    }

    /** Particles sent in this level, oldest first. */
    public List<ParticleRecord> particleLog() {
        return particles;
    }

    public record ParticleRecord(ParticleOptions options, double x, double y, double z, int count) {
    }
}
