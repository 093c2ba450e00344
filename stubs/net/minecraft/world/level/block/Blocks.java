// Stand-in for Minecraft's Blocks (not the real game): the vanilla blocks the mod names, registered under minecraft:<name>.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

/**
 * Registers a few vanilla blocks; unlike the game, air, water, lava and light are plain Block
 * instances rather than the game's own subclasses, so the liquids only report a fluid state and
 * light always emits 15.
 */
public class Blocks {
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_280170_().m_60910_().m_60996_()));
    public static final Block f_50069_ = register("stone", new Block(Properties.m_284310_().m_284180_(MapColor.f_283947_).m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50440_ = register("grass_block", new GrassBlock(Properties.m_284310_().m_60978_(0.6F).m_60977_()));
    public static final Block f_49990_ = register("water", new Block(Properties.m_284310_().m_280170_().m_60910_()) {
        @Override
        public FluidState m_5888_(BlockState state) { return FluidState.WATER; }
    });
    public static final Block f_49991_ = register("lava", new Block(Properties.m_284310_().m_280170_().m_60910_().m_60953_(s -> 15)) {
        @Override
        public FluidState m_5888_(BlockState state) { return FluidState.LAVA; }
    });
    public static final Block f_50450_ = register("magma_block", new Block(Properties.m_284310_().m_60978_(0.5F).m_60953_(s -> 3)));
    public static final Block f_50184_ = register("chain", new Block(Properties.m_284310_().m_60913_(5.0F, 6.0F).m_60955_()));
    public static final Block f_50093_ = register("farmland", new Block(Properties.m_284310_().m_60978_(0.6F)));
    public static final Block f_152490_ = register("amethyst_block", new Block(Properties.m_284310_().m_60978_(1.5F).m_60999_()));
    public static final Block f_152480_ = register("light", new Block(Properties.m_284310_().m_280170_().m_60910_().m_60913_(-1.0F, 3600000.0F).m_60953_(s -> 15)));

    // The containers a saved structure holds.
    public static final Block f_50618_ = register("barrel", new BarrelBlock(Properties.m_284310_().m_60978_(2.5F)));
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.m_284310_().m_60978_(2.5F)));

    private static Block register(String name, Block block) {
        Registry.registerVanilla(Registry.of(Registries.BLOCK), name, block);
        return block;
    }
}
