package com.example.goetyastrology;

import com.Polarice3.Goety.api.ritual.IRitualType;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import com.Polarice3.Goety.common.crafting.RitualRecipe;
import com.Polarice3.Goety.common.ritual.RitualChecker;
import com.example.goetyastrology.celestial.CelestialActivity;
import com.example.goetyastrology.eclipse.Eclipse;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The astral ritual type.
 * <p>
 * It has to be held at night (or during an eclipse) in a natural dimension,
 * under open sky, with four amethyst blocks and a focus lens holding haunted
 * glass near the altar. Finishing the celestial awakening ritual awakens
 * {@link CelestialActivity}.
 */
public class AstralRitualType implements IRitualType {
    /** Search radius around the altar. */
    private static final int RANGE = 8;

    /**
     * Compared with the finished recipe's id, so only this recipe among astral rituals awakens
     * CelestialActivity. Renaming the recipe breaks the link without any error.
     */
    private static final ResourceLocation CELESTIAL_AWAKENING =
            new ResourceLocation("goety_astrology", "celestial_awakening_ritual");

    public String getName() {
        return "astral";
    }

    public ItemStack getJeiIcon() {
        return new ItemStack(ModItems.ASTRAL_TELESCOPE.get());
    }

    @Override
    public boolean getRequirement(RitualBlockEntity tileEntity, Player player, BlockPos pos, Level level) {
        // The test lives in a static method so it can run without a RitualBlockEntity.
        return check(player, pos, level);
    }

    /**
     * Whether the surroundings allow the astral ritual, telling the player
     * what is missing when they do not.
     */
    public static boolean check(Player player, BlockPos pos, Level level) {
        // Dark enough, or an eclipse, and only in a natural dimension.
        boolean night = level.m_7445_() >= 4 || Eclipse.isActive(level);
        // Checks stop at the first failure, so the player only ever sees the first missing
        // requirement.
        if(!night || !level.m_6042_().f_223549_()) {
            fail(player, "info.goety.ritual.structure.night");
            return false;
        }
        if(!OpenSky.above(level, pos)) {
            fail(player, "info.goety_astrology.ritual.sky");
            return false;
        }
        // This filter accepts every state, so only the predicate given to hasBlocks decides what
        // counts.
        RitualChecker finder = new RitualChecker(level, pos, s -> true, RANGE, 0);
        if(!finder.hasBlocks(s -> s.m_60713_(Blocks.f_152490_), 4)) {
            fail(player, "info.goety_astrology.ritual.amethyst_blocks");
            return false;
        }

        // Of the four checks, only this one asks for a particular item inside a block.
        if(!hasLens(level, pos, FocusLensBlock.hauntedGlass())) {
            fail(player, "info.goety_astrology.ritual.astral_lens");
            return false;
        }
        return true;
    }

    /**
     * Whether a focus lens block holding the given lens item is near the altar.
     */
    static boolean hasLens(Level level, BlockPos pos, Item lens) {
        // Matching the block alone is not enough: an empty mount, or one holding a different lens,
        // is rejected below.
        RitualChecker finder = new RitualChecker(level, pos,
                s -> s.m_60713_(ModBlocks.FOCUS_LENS.get()), RANGE, 1) {
            @Override
            public boolean isCorrectBlock(BlockState state, BlockPos blockPos) {
                return super.isCorrectBlock(state, blockPos)
                        && this.level.m_7702_(blockPos) instanceof FocusLensBlockEntity mount
                        && mount.getLens().m_150930_(lens);
            }
        };
        return finder.checkBlocks();
    }

    public void onFinishRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player, ItemStack stack) {
        RitualRecipe recipe = altar.getCurrentRitualRecipe();
        // Awakening happens only on the server. A null recipe awakens nothing.
        if(level instanceof ServerLevel serverLevel
                && recipe != null && CELESTIAL_AWAKENING.equals(recipe.m_6423_())) {
            CelestialActivity.awaken(serverLevel);
        }
    }

    /**
     * The player may be null, in which case a failed check gives no message.
     */
    private static void fail(Player player, String key) {
        if(player != null) {
            player.m_5661_(Component.m_237115_(key), true);
        }
    }
}
