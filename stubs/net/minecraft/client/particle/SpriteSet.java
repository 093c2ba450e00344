// Stand-in for Minecraft's SpriteSet (not the real game): the sprite frames of a particle type, as texture ids.
package net.minecraft.client.particle;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public interface SpriteSet {
    List<ResourceLocation> frames();

    /** A frame picked at random. */
    default ResourceLocation m_213979_(RandomSource random) {
        List<ResourceLocation> frames = frames();
        return frames.isEmpty() ? null : frames.get(random.m_188503_(frames.size()));
    }

    /** The frame for a particle at this age of its lifetime. */
    default ResourceLocation get(int age, int lifetime) {
        List<ResourceLocation> frames = frames();
        if (frames.isEmpty()) return null;
        return frames.get(Math.min(frames.size() - 1, age * frames.size() / Math.max(1, lifetime)));
    }
}
