// Stand-in for Minecraft's FluidState (not the real game): the fluid held in a block, empty for most blocks.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState("empty");
    public static final FluidState WATER = new FluidState("water");
    public static final FluidState LAVA = new FluidState("lava");

    private final String fluid;

    private FluidState(String fluid) { this.fluid = fluid; }

    public boolean m_76178_() { return this == EMPTY; }

    @Override
    public String toString() { return fluid; }
}
