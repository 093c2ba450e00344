// Stand-in for Mojang's GlStateManager (not the real game): framebuffer bindings and blits recorded in fields.
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL30;

/**
 * Binds and blits in this stub only set fields or bump a counter, where the real class issues the
 * OpenGL calls.
 */
public final class GlStateManager {
    private static int readFramebuffer, drawFramebuffer;
    public static int blits;

    private GlStateManager() {
    }

    public static int getBoundFramebuffer() {
        return drawFramebuffer;
    }

    public static void _glBindFramebuffer(int target, int framebuffer) {
        if (target == GL30.GL_READ_FRAMEBUFFER || target == GL30.GL_FRAMEBUFFER) readFramebuffer = framebuffer;
        if (target == GL30.GL_DRAW_FRAMEBUFFER || target == GL30.GL_FRAMEBUFFER) drawFramebuffer = framebuffer;
    }

    public static int readFramebuffer() {
        return readFramebuffer;
    }

    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0, int dstX1,
                                          int dstY1, int mask, int filter) {
        blits++;
    }

    public enum SourceFactor {
        ONE, ZERO, SRC_ALPHA, ONE_MINUS_SRC_ALPHA
    }

    public enum DestFactor {
        ONE, ZERO, SRC_ALPHA, ONE_MINUS_SRC_ALPHA
    }
}
