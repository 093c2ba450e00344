// Stand-in for Minecraft's BakedQuad (not the real game): four corner positions with texture coordinates and a face.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

import org.joml.Vector3f;

public class BakedQuad {
    private final float[] positions;
    private final float[] uvs;
    private final Direction direction;
    private final int tintIndex;

    /** positions: x,y,z for four corners; uvs: u,v for four corners. */
    public BakedQuad(float[] positions, float[] uvs, Direction direction, int tintIndex) {
        this.positions = positions.clone();
        this.uvs = uvs.clone();
        this.direction = direction;
        this.tintIndex = tintIndex;
    }

    public float[] position(int corner) {
        return new float[]{positions[corner * 3], positions[corner * 3 + 1], positions[corner * 3 + 2]};
    }

    public float u(int corner) {
        return uvs[corner * 2];
    }

    public float v(int corner) {
        return uvs[corner * 2 + 1];
    }

    public Direction direction() {
        return direction;
    }

    public int tintIndex() {
        return tintIndex;
    }

    /**
     * The game takes a quad's normal from its face direction; this derives it from corners 0, 1
     * and 3 instead.
     */
    public Vector3f normal() {
        Vector3f a = new Vector3f(positions[3] - positions[0], positions[4] - positions[1], positions[5] - positions[2]);
        Vector3f b = new Vector3f(positions[9] - positions[0], positions[10] - positions[1], positions[11] - positions[2]);
        Vector3f n = b.cross(a);
        return n.lengthSquared() == 0 ? new Vector3f(0, 1, 0) : n.normalize();
    }
}
