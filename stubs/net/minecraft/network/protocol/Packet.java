// Stand-in for Minecraft's Packet (not the real game): marks a message for a kind of packet listener.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
