// Stand-in for Minecraft's MusicManager (not the real game): no background track plays here, so stopping it has nothing to stop.
package net.minecraft.client.sounds;

public class MusicManager {
    public void m_120186_() {
    }
}
