// Stand-in for Minecraft's EntityDataAccessor (not the real game): id and serializer of a synced value.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int m_135015_, EntityDataSerializer<T> m_135016_) {
}
