// Stand-in for Mojang's shader Uniform (not the real game): a named uniform whose last set values are recorded.
package com.mojang.blaze3d.shaders;

public class Uniform {
    private final String name;
    private final String type;
    private float[] values;
    public int sets;

    public Uniform(String name, String type, float[] defaults) {
        this.name = name;
        this.type = type;
        this.values = defaults.clone();
    }

    public String name() {
        return name;
    }

    public String type() {
        return type;
    }

    public float[] values() {
        return values.clone();
    }

    private void store(float... v) {
        values = v;
        sets++;
    }

    public void m_5985_(float x) {
        store(x);
    }

    public void m_7971_(float x, float y) {
        store(x, y);
    }

    public void m_5805_(float x, float y, float z, float w) {
        store(x, y, z, w);
    }
}
