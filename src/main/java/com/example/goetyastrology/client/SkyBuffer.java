package com.example.goetyastrology.client;

import com.mojang.blaze3d.vertex.BufferBuilder;

/**
 * Releases a {@link BufferBuilder} that was begun but never ended, so that a throw between
 * {@code begin} and {@code end} does not break the next {@code begin} on the shared builder.
 */
final class SkyBuffer {
    private SkyBuffer() {
    }

    /**
     * Close a builder that is still building.
     *
     * <p>Safe to call unconditionally, even straight after a successful {@code end()}: it returns
     * at once when the builder is not building.
     */
    static void abandon(BufferBuilder buffer) {
        // Returns at once when not building, so callers can call this from a finally block after a
        // normal end.
        if (!buffer.m_85732_()) return;

        // Finish and discard the partial buffer; any failure while finishing is ignored.
        try {
            // Ending leaves the building state; the result is discarded.
            buffer.m_231175_();
        } catch (Throwable ignored) {
        }
        // Runs whether or not ending succeeded, since any failure above is swallowed.
        buffer.m_85730_();
    }
}
