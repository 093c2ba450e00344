/*
 * Adds a ritual type that keeps the beckoning ritual's requirement, also demands a sighting of the
 * year star, and spawns a haul over the altar partway through the ritual. Only the server spawns
 * the haul, on the one tick that matches the opening offset, and only if no haul is already
 * nearby; finishing is left to the beckoning ritual.
 */
package com.example.goetyastrology.taisui;

import com.Polarice3.Goety.api.ritual.IRitualType;
import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.blocks.entities.DarkAltarBlockEntity;
import com.Polarice3.Goety.common.blocks.entities.RitualBlockEntity;
import com.Polarice3.Goety.common.crafting.RitualRecipe;
import com.example.goetyastrology.BeckoningRitualType;
import com.example.goetyastrology.ModItems;
import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.CelestialBody;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Taisui's ritual. Builds on the beckoning ritual, additionally requires the player to have sighted
 * Jupiter, and opens the haul over the altar shortly before the ritual finishes.
 */
public class TaisuiRitualType implements IRitualType {

    private static final CelestialBody YEAR_STAR = CelestialBody.JUPITER;

    public static final int SUMMONED = 8;

    private static final BeckoningRitualType BECKONING = new BeckoningRitualType();
    /**
     * Radius added on every side of the altar's block box when looking for an existing haul.
     */
    private static final double HAUL_SEARCH = 6.0;
    private static final ResourceLocation HAUL_RECIPE =
        new ResourceLocation("goety_astrology", "taisui_ritual");

    @Override
    public String getName() {
        return "taisui";
    }

    @Override
    public ItemStack getJeiIcon() {
        return new ItemStack(ModBlocks.ROYAL_THRONE.get());
    }

    @Override
    public boolean getRequirement(RitualBlockEntity tileEntity, Player player,
                                  BlockPos pos, Level level) {
        if (!BECKONING.getRequirement(tileEntity, player, pos, level)) return false;
        // The sighting check runs only on the server with a non-null player; on the client, or
        // with no player, passing the beckoning check is enough.
        if (level instanceof ServerLevel && player != null && !AstrologySightings.has(player, YEAR_STAR)) {
            // Tell the player which star they still need to sight.
            player.m_5661_(Component.m_237110_("info.goety_astrology.ritual.taisui_star",
                    Component.m_237115_(YEAR_STAR.nameKey())), true);
            return false;
        }
        return true;
    }

    @Override
    public void onPerformRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player,
                                ItemStack activationItem) {
        if (!(level instanceof ServerLevel server)) return;

        RitualRecipe recipe = altar.getCurrentRitualRecipe();
        // Only the recipe with this id opens a haul; a null recipe or any other id returns early.
        if (recipe == null || !HAUL_RECIPE.equals(recipe.m_6423_())) return;
        // Open the haul a fixed number of ticks before the ritual ends.
        int openAt = Math.min(14, recipe.getDuration());
        // For a 100-tick recipe openAt is 14, so this passes only when currentTime is 86; for a
        // 10-tick recipe openAt is 10 and it passes at currentTime 0.
        if (recipe.getDuration() - altar.currentTime != openAt) return;
        // Any haul already inside the search box stops a second one from spawning.
        if (!server.m_45976_(TaisuiHaulEntity.class, new AABB(pos).m_82400_(HAUL_SEARCH)).isEmpty()) return;

        // Only one haul per altar at a time.
        TaisuiHaulEntity.open(server, pos, new ItemStack(ModItems.TAISUI_FLESH.get()));
    }

    @Override
    public void onFinishRitual(Level level, BlockPos pos, DarkAltarBlockEntity altar, Player player,
                               ItemStack stack) {
        // Finishing is handed entirely to the beckoning ritual.
        BECKONING.onFinishRitual(level, pos, altar, player, stack);
    }
}
