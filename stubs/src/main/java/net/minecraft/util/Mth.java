// Stand-in for Minecraft 1.21.1's net.minecraft.util.Mth: only what this mod and the stand-in host use.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static float sin(float x) {
        return (float) Math.sin(x);
    }

    public static float cos(float x) {
        return (float) Math.cos(x);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }
}
