// Stand-in for Minecraft's GameRenderer (not the real game): the main camera and the built-in core shaders.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR =
            new ShaderInstance("position_color", DefaultVertexFormat.f_85815_, "ModelViewMat", "ProjMat", "ColorModulator");
    private final Camera mainCamera = new Camera();

    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }

    public Camera m_109153_() {
        return mainCamera;
    }
}
