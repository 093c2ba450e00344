// Stand-in for Minecraft's DirectionProperty (not the real game): an enum property over directions.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.function.Predicate;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Collection<Direction> values) {
        super(name, Direction.class, values);
    }

    public static DirectionProperty m_156003_(String name, Predicate<Direction> filter) {
        return new DirectionProperty(name, java.util.Arrays.stream(Direction.values()).filter(filter).toList());
    }
}
