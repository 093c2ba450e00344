/*
 * Declares the mod's blocks through BLOCKS and their block items through ModItems.ITEMS, with most
 * blocks paired with an item of the same path name. Each item supplier calls get() on its block's
 * registry object, which works because Forge registers blocks before items. The stone family
 * shares one property chain from stardyed(). Light levels are functions of block state: most are
 * constants, while the crop's is 4 + 3 × AGE, so AGE 0 gives 4 and AGE 2 gives 10.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.AstralTelescopeBlock;
import com.example.goetyastrology.astrology.StarCrystalCropBlock;
import com.example.goetyastrology.astrology.StarflowCarpetBlock;
import com.example.goetyastrology.tribute.TributeAltarBlock;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Block and block item registrations.
 */
public class ModBlocks {
    /**
     * Every entry below becomes goety_astrology:<path>, and block and item reuse one path, so
     * focus_lens names both the block and its item.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "goety_astrology");

    /**
     * PushReaction.BLOCK stops pistons from moving the lens, unlike the moonflower and crop, which
     * use DESTROY and break when pushed.
     */
    public static final RegistryObject<Block> FOCUS_LENS = BLOCKS.register("focus_lens",
            () -> new FocusLensBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                    .m_60913_(1.5F, 6.0F).m_60955_().m_278166_(PushReaction.BLOCK).m_60918_(SoundType.f_56743_)));
    /**
     * FOCUS_LENS is resolved lazily inside the supplier, so this item can only be built after the
     * block register has run.
     */
    public static final RegistryObject<Item> FOCUS_LENS_ITEM =
            ModItems.ITEMS.register("focus_lens",
                    () -> new BlockItem(FOCUS_LENS.get(), new Item.Properties()));

    // Moonflower: a flower-like block carrying a mob effect; random XZ offset, destroyed when pushed.
    public static final RegistryObject<Block> MOONFLOWER = BLOCKS.register("moonflower",
            () -> new Moonflower(MobEffects.f_19604_, 8, BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283869_)
                    .m_60910_().m_60966_().m_60977_().m_60918_(SoundType.f_56740_).m_60953_(s -> 4)
                    .m_222979_(BlockBehaviour.OffsetType.XZ).m_278166_(PushReaction.DESTROY)));
    /**
     * The item carries default Item.Properties; the mob effect and its value 8 belong to the block
     * alone.
     */
    public static final RegistryObject<Item> MOONFLOWER_ITEM =
            ModItems.ITEMS.register("moonflower",
                    () -> new BlockItem(MOONFLOWER.get(), new Item.Properties()));

    // Star-crystal crop: light level grows with AGE.
    public static final RegistryObject<Block> STAR_CRYSTAL_CROP = BLOCKS.register("star_crystal_crop",
            () -> new StarCrystalCropBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_)
                    .m_60910_().m_60977_().m_60966_().m_60918_(SoundType.f_154655_)
                    .m_60953_(s -> 4 + 3 * s.m_61143_(StarCrystalCropBlock.AGE))
                    .m_278166_(PushReaction.DESTROY)));

    // Star-flow carpet.
    public static final RegistryObject<Block> STARFLOW_CARPET = BLOCKS.register("starflow_carpet",
            () -> new StarflowCarpetBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283931_)
                    .m_60978_(0.1F).m_60918_(SoundType.f_56745_)
                    .m_60953_(s -> 8).m_278183_()));    // faint glow
    /**
     * The carpet's light level is the constant 8 for every state, and its item shares the
     * starflow_carpet path.
     */
    public static final RegistryObject<Item> STARFLOW_CARPET_ITEM =
            ModItems.ITEMS.register("starflow_carpet",
                    () -> new BlockItem(STARFLOW_CARPET.get(), new Item.Properties()));

    // Shared properties of the star-dyed stone family.
    private static BlockBehaviour.Properties stardyed() {
        // Each call builds a new chain, so no two blocks share one Properties object, yet editing
        // this chain changes the whole stone family at once. It ends with m_60999_, the same call
        // the gargoyle statue uses.
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283875_)
                .m_60913_(2.0F, 6.0F).m_60999_()
                .m_60918_(SoundType.f_56742_);
    }

    /**
     * The base stone and the bricks differ only in their ids; both are plain Block instances with
     * stardyed().
     */
    public static final RegistryObject<Block> STAR_DYED_STONE = BLOCKS.register("star_dyed_stone",
            () -> new Block(stardyed()));
    public static final RegistryObject<Item> STAR_DYED_STONE_ITEM =
            ModItems.ITEMS.register("star_dyed_stone",
                    () -> new BlockItem(STAR_DYED_STONE.get(), new Item.Properties()));

    // Star-dyed stone brick family.
    public static final RegistryObject<Block> STAR_DYED_STONE_BRICKS = BLOCKS.register("star_dyed_stone_bricks",
            () -> new Block(stardyed()));
    public static final RegistryObject<Item> STAR_DYED_STONE_BRICKS_ITEM =
            ModItems.ITEMS.register("star_dyed_stone_bricks",
                    () -> new BlockItem(STAR_DYED_STONE_BRICKS.get(), new Item.Properties()));

    /**
     * The brick state is passed as a supplier instead of a value, which defers the
     * STAR_DYED_STONE_BRICKS lookup. Both blocks are in the same register, with the bricks
     * declared first.
     */
    public static final RegistryObject<Block> STAR_DYED_STONE_BRICK_STAIRS = BLOCKS.register("star_dyed_stone_brick_stairs",
            () -> new StairBlock(
                    () -> STAR_DYED_STONE_BRICKS.get().m_49966_(), stardyed()));
    public static final RegistryObject<Item> STAR_DYED_STONE_BRICK_STAIRS_ITEM =
            ModItems.ITEMS.register("star_dyed_stone_brick_stairs",
                    () -> new BlockItem(STAR_DYED_STONE_BRICK_STAIRS.get(), new Item.Properties()));

    /**
     * The slab and the wall below reuse stardyed(), so their properties match the bricks exactly.
     */
    public static final RegistryObject<Block> STAR_DYED_STONE_BRICK_SLAB = BLOCKS.register("star_dyed_stone_brick_slab",
            () -> new SlabBlock(stardyed()));
    public static final RegistryObject<Item> STAR_DYED_STONE_BRICK_SLAB_ITEM =
            ModItems.ITEMS.register("star_dyed_stone_brick_slab",
                    () -> new BlockItem(STAR_DYED_STONE_BRICK_SLAB.get(), new Item.Properties()));

    public static final RegistryObject<Block> STAR_DYED_STONE_BRICK_WALL = BLOCKS.register("star_dyed_stone_brick_wall",
            () -> new WallBlock(stardyed()));
    public static final RegistryObject<Item> STAR_DYED_STONE_BRICK_WALL_ITEM =
            ModItems.ITEMS.register("star_dyed_stone_brick_wall",
                    () -> new BlockItem(STAR_DYED_STONE_BRICK_WALL.get(), new Item.Properties()));

    // Astral telescope (no block item registered here).
    public static final RegistryObject<Block> ASTRAL_TELESCOPE = BLOCKS.register("astral_telescope",
            () -> new AstralTelescopeBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                    .m_60913_(2.0F, 6.0F).m_60955_().m_60918_(SoundType.f_56743_).m_60953_(s -> 5)));

    // Tribute altar.
    public static final RegistryObject<Block> TRIBUTE_ALTAR = BLOCKS.register("tribute_altar",
            () -> new TributeAltarBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_)
                    .m_60913_(2.5F, 6.0F).m_60955_().m_60918_(SoundType.f_154654_).m_60953_(s -> 6)));
    /**
     * This is the block that ModBlockEntities binds to its TRIBUTE_ALTAR type, and the item
     * resolves it through the same lazy get().
     */
    public static final RegistryObject<Item> TRIBUTE_ALTAR_ITEM =
            ModItems.ITEMS.register("tribute_altar",
                    () -> new BlockItem(TRIBUTE_ALTAR.get(), new Item.Properties()));

    // Gargoyle statue: needs the correct tool to drop.
    public static final RegistryObject<Block> GARGOYLE_STATUE = BLOCKS.register("gargoyle_statue",
            () -> new GargoyleStatueBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283947_)
                    .m_60913_(2.0F, 6.0F).m_60955_().m_60918_(SoundType.f_154677_).m_60999_()));
    /**
     * The statue item follows the same lazy pattern as the items above.
     */
    public static final RegistryObject<Item> GARGOYLE_STATUE_ITEM =
            ModItems.ITEMS.register("gargoyle_statue",
                    () -> new BlockItem(GARGOYLE_STATUE.get(), new Item.Properties()));

}
