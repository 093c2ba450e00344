// Stand-in for Minecraft's Camera (not the real game): a position and a yaw/pitch giving look, up and left vectors.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot, xRot;
    private final Quaternionf rotation = new Quaternionf();
    private Entity entity;

    /** Places the camera at a point with a yaw and pitch in degrees, as the game does each frame. */
    public void set(Vec3 position, float yaw, float pitch) {
        this.position = position;
        this.yRot = yaw;
        this.xRot = pitch;
        rotation.rotationYXZ(-yaw * ((float) Math.PI / 180F), pitch * ((float) Math.PI / 180F), 0.0F);
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public Entity entity() {
        return entity;
    }

    public float yRot() {
        return yRot;
    }

    public float xRot() {
        return xRot;
    }

    public Vec3 m_90583_() {
        return position;
    }

    public Vector3f m_253058_() {
        return rotation.transform(new Vector3f(0.0F, 0.0F, 1.0F));
    }

    public Vector3f m_253028_() {
        return rotation.transform(new Vector3f(0.0F, 1.0F, 0.0F));
    }

    public Vector3f m_252775_() {
        return rotation.transform(new Vector3f(1.0F, 0.0F, 0.0F));
    }
}
