// Stand-in for Minecraft's Direction (not the real game): the six block faces.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN("down", 0, -1, 0, -1), UP("up", 0, 1, 0, -1),
    NORTH("north", 0, 0, -1, 2), SOUTH("south", 0, 0, 1, 0),
    WEST("west", -1, 0, 0, 1), EAST("east", 1, 0, 0, 3);

    private final String name;
    private final Vec3i normal;
    private final int data2d;

    Direction(String name, int x, int y, int z, int data2d) {
        this.name = name;
        this.normal = new Vec3i(x, y, z);
        this.data2d = data2d;
    }

    /** Horizontal facing for a yaw in degrees (0 = south, 90 = west). */
    public static Direction m_122364_(double yaw) {
        int i = (int) Math.floor(yaw / 90.0 + 0.5) & 3;
        for (Direction d : values()) if (d.data2d == i) return d;
        throw new IllegalStateException();
    }

    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP; case UP -> DOWN; case NORTH -> SOUTH; case SOUTH -> NORTH; case WEST -> EAST; case EAST -> WEST;
        };
    }

    public int m_122429_() { return normal.m_123341_(); }
    public int m_122430_() { return normal.m_123342_(); }
    public int m_122431_() { return normal.m_123343_(); }
    public Vec3i m_122436_() { return normal; }

    public Axis m_122434_() { return normal.m_123341_() != 0 ? Axis.X : normal.m_123342_() != 0 ? Axis.Y : Axis.Z; }


    /**
     * Unlike the game, which overrides toString with this lowercase name, this enum keeps the
     * default toString, so NORTH prints as "NORTH".
     */
    @Override public String m_7912_() { return name; }

    public enum Axis { X, Y, Z }
}
