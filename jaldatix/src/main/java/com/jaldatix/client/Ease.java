package com.jaldatix.client;

/** Easing curves for the door and bench animations; every input and output is in [0, 1]. */
final class Ease {
    private Ease() {}

    static float clamp01(float x) {
        return Math.max(0f, Math.min(1f, x));
    }

    /** p mapped from [a, b] onto [0, 1], clamped. */
    static float seg(float p, float a, float b) {
        return clamp01((p - a) / (b - a));
    }

    static float inOutCubic(float t) {
        return t < 0.5f ? 4f * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 3) / 2f;
    }

    static float inOutSine(float t) {
        return (float) (-(Math.cos(Math.PI * t) - 1) / 2);
    }

    static float outCubic(float t) {
        return 1f - (float) Math.pow(1f - t, 3);
    }

    /** Overshoots past 1, then settles back. */
    static float outBack(float t) {
        float c1 = 1.70158f, c3 = c1 + 1f, u = t - 1f;
        return 1f + c3 * u * u * u + c1 * u * u;
    }

    static float outBounce(float t) {
        float n = 7.5625f, d = 2.75f;
        if (t < 1f / d) return n * t * t;
        if (t < 2f / d) { t -= 1.5f / d; return n * t * t + 0.75f; }
        if (t < 2.5f / d) { t -= 2.25f / d; return n * t * t + 0.9375f; }
        t -= 2.625f / d;
        return n * t * t + 0.984375f;
    }

    /** n swings over t in [0, 1], dying away to 0 at t = 1. */
    static float shake(float t, int n) {
        return (float) Math.sin(t * n * 2 * Math.PI) * (1f - t);
    }
}
