// Stand-in for Forge's BrewingRecipeRegistry (not the real Forge): the brewing recipes mods add, searched in order.
package net.minecraftforge.common.brewing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public final class BrewingRecipeRegistry {
    private static final List<BrewingRecipe> RECIPES = new ArrayList<>();

    private BrewingRecipeRegistry() {}

    public static boolean addRecipe(BrewingRecipe recipe) { return RECIPES.add(recipe); }


    /** What brewing the ingredient into the input gives; empty when no recipe matches. */
    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (input.m_41619_() || ingredient.m_41619_()) return ItemStack.f_41583_;
        for (BrewingRecipe recipe : RECIPES) {
            ItemStack out = recipe.getOutput(input, ingredient);
            if (!out.m_41619_()) return out;
        }
        return ItemStack.f_41583_;
    }
}
