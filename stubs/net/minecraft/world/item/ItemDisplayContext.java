// Stand-in for Minecraft's ItemDisplayContext (not the real game): where an item model is drawn.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE,
    FIRST_PERSON_LEFT_HAND,
    FIRST_PERSON_RIGHT_HAND,
    HEAD,
    GUI,
    FIXED
}
