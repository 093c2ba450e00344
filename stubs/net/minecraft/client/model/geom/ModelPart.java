// Stand-in for Minecraft's ModelPart (not the real game): a real tree of posed parts whose cubes emit their quads into a VertexConsumer.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import net.minecraft.client.model.geom.builders.CubeListBuilder;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_;
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private PartPose initialPose = PartPose.f_171404_;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void setInitialPose(PartPose pose) {
        initialPose = pose;
        m_233569_();
    }

    public void m_233569_() {
        f_104200_ = initialPose.x();
        f_104201_ = initialPose.y();
        f_104202_ = initialPose.z();
        f_104203_ = initialPose.xRot();
        f_104204_ = initialPose.yRot();
        f_104205_ = initialPose.zRot();
    }

    public void m_104315_(ModelPart other) {
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public Stream<ModelPart> m_171331_() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::m_171331_));
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            poseStack.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
    }

    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        m_104306_(poseStack, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float red, float green,
                          float blue, float alpha) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        for (Cube cube : cubes) cube.emit(pose, normal, consumer, light, overlay, red, green, blue, alpha);
        for (ModelPart child : children.values()) child.m_104306_(poseStack, consumer, light, overlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    /** A baked box: six faces of four vertices each, positions in blocks (1/16 of model units). */
    public static final class Cube {
        private final float[][] faces = new float[6][];
        private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};

        public Cube(CubeListBuilder.Cube c, int texW, int texH) {
            float x0 = c.x() - c.grow().growX(), y0 = c.y() - c.grow().growY(), z0 = c.z() - c.grow().growZ();
            float x1 = c.x() + c.w() + c.grow().growX(), y1 = c.y() + c.h() + c.grow().growY();
            float z1 = c.z() + c.d() + c.grow().growZ();
            // Mirroring here only swaps the x bounds; in the game a mirrored cube also reverses
            // each face's corner order and negates the x of its normal, while this stub keeps both
            // as they are for an unmirrored cube.
            if (c.mirror()) {
                float t = x0;
                x0 = x1;
                x1 = t;
            }
            float u = c.u(), v = c.v(), w = c.w(), h = c.h(), d = c.d();
            // Corner order per face, then the face's texture rectangle (u0, v0, u1, v1) in the box layout.
            faces[0] = face(new float[]{x1, y0, z1, x0, y0, z1, x0, y0, z0, x1, y0, z0}, u + d, v, u + d + w, v + d, texW, texH);
            faces[1] = face(new float[]{x1, y1, z0, x0, y1, z0, x0, y1, z1, x1, y1, z1}, u + d + w, v + d, u + d + w + w, v, texW, texH);
            faces[2] = face(new float[]{x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0}, u, v + d, u + d, v + d + h, texW, texH);
            faces[3] = face(new float[]{x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0}, u + d, v + d, u + d + w, v + d + h, texW, texH);
            faces[4] = face(new float[]{x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1}, u + d + w, v + d, u + d + w + d, v + d + h, texW, texH);
            faces[5] = face(new float[]{x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1}, u + d + w + d, v + d, u + d + w + d + w, v + d + h, texW, texH);
        }

        private static float[] face(float[] corners, float u0, float v0, float u1, float v1, int texW, int texH) {
            float[] out = new float[20];
            float[] us = {u1, u0, u0, u1}, vs = {v0, v0, v1, v1};
            for (int i = 0; i < 4; i++) {
                out[i * 5] = corners[i * 3] / 16.0F;
                out[i * 5 + 1] = corners[i * 3 + 1] / 16.0F;
                out[i * 5 + 2] = corners[i * 3 + 2] / 16.0F;
                out[i * 5 + 3] = us[i] / texW;
                out[i * 5 + 4] = vs[i] / texH;
            }
            return out;
        }

        void emit(Matrix4f pose, Matrix3f normal, VertexConsumer consumer, int light, int overlay, float r, float g,
                  float b, float a) {
            for (int f = 0; f < 6; f++) {
                float[] q = faces[f];
                float[] n = NORMALS[f];
                for (int i = 0; i < 4; i++) {
                    consumer.vertex(pose, normal, q[i * 5], q[i * 5 + 1], q[i * 5 + 2], r, g, b, a, q[i * 5 + 3],
                            q[i * 5 + 4], overlay, light, n[0], n[1], n[2]);
                }
            }
        }
    }
}
