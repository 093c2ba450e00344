// Stand-in for Minecraft's CubeListBuilder (not the real game): collects box definitions with texture offsets and mirroring.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/**
 * Each added box keeps the texture offset and mirror flag set before it, so set those first;
 * cubes() returns a copy of the list.
 */
public class CubeListBuilder {
    /** One box: texture offset, origin, size, growth and mirroring. */
    public record Cube(int u, int v, float x, float y, float z, float w, float h, float d, CubeDeformation grow,
                       boolean mirror) {
    }

    private final List<Cube> cubes = new ArrayList<>();
    private int u, v;
    private boolean mirror;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder m_171480_() {
        return m_171555_(true);
    }

    public CubeListBuilder m_171555_(boolean mirror) {
        this.mirror = mirror;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        return m_171488_(x, y, z, w, h, d, CubeDeformation.f_171458_);
    }

    public CubeListBuilder m_171488_(float x, float y, float z, float w, float h, float d, CubeDeformation grow) {
        cubes.add(new Cube(u, v, x, y, z, w, h, d, grow, mirror));
        return this;
    }

    public List<Cube> cubes() {
        return List.copyOf(cubes);
    }
}
