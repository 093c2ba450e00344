package com.example.goetyastrology.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.annotation.Nullable;

/**
 * Reports whether an Iris or OptiFine shader pack is in use.
 *
 * <p>Both are looked up by name through reflection, so neither has to be present: a missing class
 * or a changed API simply answers {@code false}.
 */
public final class ShaderPackCompat {

    private ShaderPackCompat() {
    }

    // ==================== Resolved once ====================

    /** Stop resolving even if it failed, or a missing API would be looked up again on every check. */
    private static boolean resolved;

    /** Re-read at most this often. */
    private static final long RECHECK_NANOS = 500_000_000L;

    @Nullable
    private static Probe probe;
    private static boolean lastAnswer;
    private static long lastCheck;

    // ==================== The one question ====================

    /**
     * Whether a shader pack is in use.
     *
     * <p>Answers {@code false} when no supported shader mod is found or its API fails.
     */
    public static boolean packInUse() {
        long now = System.nanoTime();
        // Within 0.5 s of the last check the cached answer is returned. Subtracting nanoTime
        // values keeps this correct across wraparound.
        if (now - lastCheck < RECHECK_NANOS) return lastAnswer;
        // Stamped before asking, so a failing check is throttled too.
        lastCheck = now;

        // Resolution runs at most once; after that, only probe may change, and only to null.
        if (!resolved) {
            probe = resolve();
            resolved = true;
        }
        lastAnswer = ask();
        return lastAnswer;
    }

    private static boolean ask() {
        if (probe == null) return false;
        try {
            return probe.inUse();
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            // The API failed; stop asking and answer false from now on.
            probe = null;
            return false;
        }
    }

    /** Tries both Iris API packages, then OptiFine. */
    @Nullable
    private static Probe resolve() {
        // The newer Iris package is tried first, then the older one. Iris wins over OptiFine when
        // both resolve.
        Probe iris = irisProbe("net.irisshaders.iris.api.v0.IrisApi");
        if (iris != null) return iris;
        iris = irisProbe("net.coderbot.iris.api.v0.IrisApi");
        if (iris != null) return iris;

        // OptiFine has no API; read its static flag instead.
        try {
            Field field = Class.forName("net.optifine.shaders.Shaders").getField("shaderPackLoaded");
            // The receiver is null because the field is static.
            return () -> field.getBoolean(null);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    @Nullable
    private static Probe irisProbe(String apiClass) {
        try {
            Class<?> iris = Class.forName(apiClass);
            // The instance is fetched once at resolve time and reused on every later check.
            Object api = iris.getMethod("getInstance").invoke(null);
            Method inUse = iris.getMethod("isShaderPackInUse");
            // A null or non-Boolean result counts as false.
            return () -> Boolean.TRUE.equals(inUse.invoke(api));
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    private interface Probe {
        /**
         * Reflective failures are checked exceptions, which the ask method catches.
         */
        boolean inUse() throws ReflectiveOperationException;
    }
}
