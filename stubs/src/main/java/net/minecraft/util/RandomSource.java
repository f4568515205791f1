// Stand-in for Minecraft's RandomSource: java.util.Random behind the calls the mod makes.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    public static RandomSource create() {
        return new RandomSource(new Random());
    }

    public int nextInt(int bound) {
        return random.nextInt(bound);
    }

    public float nextFloat() {
        return random.nextFloat();
    }

    public double nextDouble() {
        return random.nextDouble();
    }

    /** A value in (center - spread, center + spread), most likely near center. */
    public double triangle(double center, double spread) {
        return center + spread * (random.nextDouble() - random.nextDouble());
    }
}
