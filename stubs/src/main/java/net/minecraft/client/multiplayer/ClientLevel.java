// Stand-in for Minecraft's ClientLevel: the client's view of the integrated world, logging its own particles and sounds.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public record ParticleRecord(ParticleOptions options, double x, double y, double z,
            double dx, double dy, double dz) {
    }

    private final List<ParticleRecord> particles = new ArrayList<>();

    /** Host-facing: shares the server level's blocks and clock. */
    public ClientLevel(Level server) {
        super(true, server);
    }

    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new ParticleRecord(options, x, y, z, dx, dy, dz));
    }

    /** Heard only here, so it goes to this level's own sound log. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch, boolean distanceDelay) {
        playSound(null, x, y, z, sound, source, volume, pitch);
    }

    public List<ParticleRecord> particleLog() {
        return particles;
    }
}
