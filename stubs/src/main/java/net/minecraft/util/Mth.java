// Stand-in for Minecraft's Mth: the small math helpers the mod uses.
package net.minecraft.util;

public final class Mth {
    public static final float DEG_TO_RAD = (float) (Math.PI / 180.0);

    private Mth() {
    }

    /**
     * This stub gives the exact Math.sin, and cos below likewise, unlike Minecraft, which looks
     * sine up in a 65536-entry table, so values can differ slightly.
     */
    public static float sin(float radians) {
        return (float) Math.sin(radians);
    }

    public static float cos(float radians) {
        return (float) Math.cos(radians);
    }

    public static float abs(float value) {
        return Math.abs(value);
    }

    /**
     * This stub gives the exact Math.atan2, where Minecraft uses its own approximation.
     */
    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static int ceil(double value) {
        return (int) Math.ceil(value);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float lerp(float t, float from, float to) {
        return from + t * (to - from);
    }

    public static double lerp(double t, double from, double to) {
        return from + t * (to - from);
    }

    /** Lerps along the shorter way round, so 350 to 10 passes through 0. */
    public static float rotLerp(float t, float from, float to) {
        float delta = (to - from) % 360.0F;
        if (delta >= 180.0F) {
            delta -= 360.0F;
        } else if (delta < -180.0F) {
            delta += 360.0F;
        }
        return from + t * delta;
    }
}
