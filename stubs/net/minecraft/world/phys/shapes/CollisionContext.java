// Stand-in for Minecraft's CollisionContext (not the real game): who is asking for a shape (nobody in particular here).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
}
