// Stand-in for Mojang's RenderTarget (not the real game): a framebuffer with a size and ids, no GPU memory.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    private static int nextId = 1;
    public int f_83915_;
    public int f_83916_;
    public int f_83920_ = -1;
    private int colorTexture = -1;
    public final boolean useDepth;
    public int filterMode;

    protected RenderTarget(boolean useDepth) {
        this.useDepth = useDepth;
    }

    public void m_83941_(int width, int height, boolean onOsx) {
        m_83930_();
        f_83915_ = width;
        f_83916_ = height;
        f_83920_ = nextId++;
        colorTexture = nextId++;
    }

    public void m_83930_() {
        f_83920_ = -1;
        colorTexture = -1;
    }

    public int m_83975_() {
        return colorTexture;
    }

    public void m_83936_(int filter) {
        filterMode = filter;
    }
}
