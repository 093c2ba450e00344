// Stand-in for Minecraft's WeightedEntry (not the real game): something with a pick weight.
package net.minecraft.util.random;

public interface WeightedEntry {
    int getWeight();

    class IntrusiveBase implements WeightedEntry {
        private final int weight;

        public IntrusiveBase(int weight) { this.weight = weight; }

        @Override public int getWeight() { return weight; }
    }
}
