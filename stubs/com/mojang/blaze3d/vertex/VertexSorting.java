// Stand-in for Mojang's VertexSorting (not the real game): a named ordering of primitives by depth.
package com.mojang.blaze3d.vertex;

public record VertexSorting(String name) {
    public static final VertexSorting f_276633_ = new VertexSorting("orthographic_z");
    public static final VertexSorting DISTANCE_TO_ORIGIN = new VertexSorting("distance_to_origin");
}
