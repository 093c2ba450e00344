// Stand-in for Mojang's VertexConsumer (not the real game): the chained vertex-writing calls; implementations count what is written.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_85950_(float red, float green, float blue, float alpha);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_86008_(int packedOverlay);

    VertexConsumer m_85969_(int packedLight);

    VertexConsumer m_5601_(float x, float y, float z);

    void m_5752_();

    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        Vector4f v = pose.transform(new Vector4f(x, y, z, 1.0F));
        return m_5483_(v.x(), v.y(), v.z());
    }

    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) {
        Vector3f n = normal.transform(new Vector3f(x, y, z));
        return m_5601_(n.x(), n.y(), n.z());
    }

    /** Writes one full vertex in the entity layout (position, colour, uv, overlay, light, normal). */
    default void vertex(Matrix4f pose, Matrix3f normal, float x, float y, float z, float r, float g, float b, float a,
                        float u, float v, int overlay, int light, float nx, float ny, float nz) {
        m_252986_(pose, x, y, z).m_85950_(r, g, b, a).m_7421_(u, v).m_86008_(overlay).m_85969_(light)
                .m_252939_(normal, nx, ny, nz).m_5752_();
    }

    /**
     * readExistingColor is ignored here; when it is set, the game also multiplies each channel by
     * the colour stored in the quad's vertex data.
     */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float[] brightness, float red, float green, float blue,
                             float alpha, int[] lights, int overlay, boolean readExistingColor) {
        Vector3f n = quad.normal();
        for (int i = 0; i < 4; i++) {
            float[] p = quad.position(i);
            float k = brightness[i];
            vertex(pose.m_252922_(), pose.m_252943_(), p[0], p[1], p[2], red * k, green * k, blue * k, alpha,
                    quad.u(i), quad.v(i), overlay, lights[i], n.x(), n.y(), n.z());
        }
    }
}
