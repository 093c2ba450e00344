// Stand-in for Mojang's DefaultVertexFormat (not the real game): the vertex formats the mod names.
package com.mojang.blaze3d.vertex;

import java.util.List;

/**
 * Formats here carry element names only, with no byte sizes or offsets as real vertex format
 * elements have.
 */
public final class DefaultVertexFormat {
    public static final VertexFormat f_85815_ = new VertexFormat("position_color", List.of("Position", "Color"));
    public static final VertexFormat f_85818_ = new VertexFormat("position_color_tex", List.of("Position", "Color", "UV0"));
    public static final VertexFormat BLOCK = new VertexFormat("block", List.of("Position", "Color", "UV0", "UV2", "Normal"));
    public static final VertexFormat NEW_ENTITY = new VertexFormat("new_entity", List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));
    public static final VertexFormat POSITION = new VertexFormat("position", List.of("Position"));

    private DefaultVertexFormat() {
    }
}
