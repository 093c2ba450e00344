// Stand-in for Goety's block registry (not the real mod): the few Goety blocks the add-on's rituals name, and the dark altar.
package com.Polarice3.Goety.common.blocks;

import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "goety");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "goety");

    public static final RegistryObject<Block> ROYAL_THRONE = BLOCKS.register("royal_throne", () -> new ThroneBlock(props(2.0F)));
    public static final RegistryObject<Block> APPARITION_DOOR = BLOCKS.register("apparition_door", () -> new Block(props(3.0F)));
    public static final RegistryObject<Block> GOLD_CANDELABRA = BLOCKS.register("gold_candelabra", () -> new CandelabraBlock(props(1.0F)));
    public static final RegistryObject<Block> CURSED_BARS_BLOCK = BLOCKS.register("cursed_bars", () -> new Block(props(5.0F)));
    public static final RegistryObject<Block> HIGHROCK = BLOCKS.register("highrock", () -> new Block(props(1.5F)));
    public static final RegistryObject<Block> DARK_ALTAR = BLOCKS.register("dark_altar", () -> new DarkAltarBlock(props(5.0F)));

    public static final RegistryObject<BlockEntityType<DarkAltarBlockEntity>> DARK_ALTAR_ENTITY = BLOCK_ENTITIES.register("dark_altar",
            () -> BlockEntityType.Builder.m_155273_(DarkAltarBlockEntity::new, DARK_ALTAR.get()).m_58966_(null));

    private static BlockBehaviour.Properties props(float strength) {
        return BlockBehaviour.Properties.m_284310_().m_60978_(strength);
    }
}
