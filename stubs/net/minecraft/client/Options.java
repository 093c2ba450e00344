// Stand-in for Minecraft's Options (not the real game): the client settings the mod and the frame driver read.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    /** F1: the HUD is hidden. */
    public boolean f_92062_;
    /** Field of view in degrees. */
    public int fov = 70;
    /** Key bindings registered by mods. */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
}
