// Stand-in for Minecraft's WeightedRandomList (not the real game): a list picked from by weight.
package net.minecraft.util.random;

import java.util.List;
import java.util.Optional;

import net.minecraft.util.RandomSource;

public class WeightedRandomList<E extends WeightedEntry> {
    private final List<E> items;
    private final int totalWeight;

    private WeightedRandomList(List<E> items) {
        this.items = List.copyOf(items);
        // This stub sums the weights as an int with no bound check. The game's weighted list
        // rejects a total above Integer.MAX_VALUE.
        this.totalWeight = items.stream().mapToInt(WeightedEntry::getWeight).sum();
    }

    public static <E extends WeightedEntry> WeightedRandomList<E> m_146328_(List<E> items) { return new WeightedRandomList<>(items); }


    public Optional<E> m_216829_(RandomSource random) {
        if (totalWeight <= 0) return Optional.empty();
        int roll = random.m_188503_(totalWeight);
        for (E e : items) {
            roll -= e.getWeight();
            if (roll < 0) return Optional.of(e);
        }
        return Optional.empty();
    }
}
