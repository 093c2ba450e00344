// Stand-in for Minecraft's WalkAnimationState (not the real game): limb swing speed and position.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speedOld, speed, position;
    public void m_267566_(float target, float factor) { speedOld = speed; speed += (target - speed) * factor; position += speed; }
    public boolean m_267780_() { return speed > 1.0e-5f; }
    public float m_267731_(float partial) { return speedOld + (speed - speedOld) * partial; }
    public float m_267756_(float partial) { return position - speed * (1.0f - partial); }
}
